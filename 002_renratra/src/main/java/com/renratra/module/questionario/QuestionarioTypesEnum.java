package com.renratra.module.questionario;

/**
 * The kind of record whose questionnaire history a HistoryDataProvider shows. Its only callers
 * (HistoryDataProvider.setTypeAndID) pass it on without reading it, so no kind is named yet.
 */
public enum QuestionarioTypesEnum {
}
