/*
 * Maps database constraint-violation text to readable Portuguese messages. A static initializer
 * fills one shared map, from constraint names to message text, once when the class loads.
 * getErrorText then pulls a constraint name out of the raw error string and looks it up. Nothing
 * writes to the map after that, so an unknown name yields null.
 */
package com.renratra.utils.error;

import java.util.HashMap;
import java.util.Map;

public class ErrorTranslator {

    /**
     * Keys are bare constraint names such as c152_414, without the informix prefix, because
     * getErrorText strips that prefix before the lookup; several keys map to identical text.
     */
    private static Map<String, String> iTable = new HashMap<String, String>();

    static{
        // Runs once at class load, so the table is full before the first call to getErrorText.
        initFCErrors();
    }

    /**
     * Translates a database friendly error to its meaning in normal language.
     * @param error a code for an error.
     * @return its meaning.
     */
    public static String getErrorText(String error) {
        // A null error returns null rather than throwing, the same result as an unknown
        // constraint.
        if (error == null) return null;

        String constraintName;

        // First case: the name sits inside a longer message, marked by the prefixed form in
        // parentheses, for example violated constraint (informix.c152_414) in the text.
        int index = error.indexOf(" constraint (informix.");
        if (index != -1) {
            // Cutting from the marker onward makes the next indexOf calls find the first informix
            // and the first closing parenthesis after the marker, not earlier occurrences in the
            // message.
            error = error.substring(index, error.length());
            // Keeps the text from informix up to, but not including, the closing parenthesis, so
            // the example becomes informix.c152_414; with no closing parenthesis after the marker,
            // indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
            error = error.substring(error.indexOf("informix"), error.indexOf(")"));
            // Skips the eight letters of informix plus the one separator after it, so
            // informix.c152_414 gives c152_414.
            constraintName = error.substring("informix".length() + 1, error.length());
        } else if (error.indexOf("informix") == 0) {
            // Second case: the string itself starts with the prefix, such as informix.r123_614,
            // and the same nine-character skip yields r123_614; a string that is exactly informix
            // makes substring throw.
            constraintName = error.substring("informix".length() + 1, error.length());
        } else {
            // Otherwise the whole string is the key, so a caller may pass a bare name like
            // u159_652 directly.
            constraintName = error;
        }

        // Any name not registered in initFCErrors, including a wrongly extracted one, gives null.
        return iTable.get(constraintName);
    }

    /**
     * Fills the table; HashMap.put replaces the value of a repeated key, so the last put for a
     * name wins.
     */
    private static void initFCErrors(){
        // Non-ASCII letters are written as Unicode escapes, which the compiler turns into the
        // accented characters of the messages.
        iTable.put("c102_27","O nome da pessoa tem de ter comprimento maior que zero.");
        iTable.put("c152_414","O Ano de Diagn\u00f3stico tem de ser maior que zero.");
        iTable.put("c152_426","Para se definir anos de ex-fumador, tem de se definir fumador como n\u00e3o.");
        iTable.put("c152_427","N\u00e3o se pode definir anos de ex-fumador para um valor menor que zero.");

        iTable.put("c152_435","\u00c9 necess\u00e1rio definir o n\u00famero de antecedentes de segundo grau.");
        iTable.put("c152_436","N\u00e3o havendo antecedentes de segundo grau, o campo com o n\u00fa tem de estar vazio.");

        // Keys here come in pairs: the first says a defined diagnosis year must be positive, the
        // second that it may be set only when the answer is yes.
        iTable.put("c152_484","O ano de diagn\u00f3stico, se definido, tem de ser maior que zero.");
        iTable.put("c152_485","O ano de diagn\u00f3stico s\u00f3 pode estar definido se o valor for sim.");
        iTable.put("c152_487","O ano de diagn\u00f3stico, se definido, tem de ser maior que zero.");
        iTable.put("c152_488","O ano de diagn\u00f3stico s\u00f3 pode estar definido se o valor for sim.");
        iTable.put("c152_490","O ano de diagn\u00f3stico, se definido, tem de ser maior que zero.");
        iTable.put("c152_491","O ano de diagn\u00f3stico s\u00f3 pode estar definido se o valor for sim.");

        iTable.put("c152_501","O ano de bypass, se definido, tem de ser > 0.");
        iTable.put("c152_502","Para se definir o ano de bypass, tem de ser mudar bypass para sim.");
        iTable.put("c152_504","O ano de angioplastia, se definido, tem de ser > 0.");
        iTable.put("c152_505","Para se definir o ano de angioplastia, tem de ser mudar angioplastia para sim.");

        // All fourteen keys in this block share one message saying the field must be yes before a
        // period is entered.
        iTable.put("c152_510","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_511","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_514","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_515","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_518","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_519","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_530","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_531","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_533","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_534","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_536","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_537","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_539","Para se definir o per\u00edodo, o campo tem de estar a sim.");
        iTable.put("c152_540","Para se definir o per\u00edodo, o campo tem de estar a sim.");

        // From here to c152_591 the keys run in triples: the first two say defined years must be
        // positive, the third that the start year may not exceed the end year.
        iTable.put("c152_550","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_551","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_552","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");
        iTable.put("c152_553","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_554","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_555","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_556","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_557","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_558","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_559","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_560","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_561","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_562","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_563","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_564","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_565","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_566","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_567","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_568","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_569","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_570","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_571","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_572","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_573","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_574","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_575","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_576","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_577","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_578","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_579","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_580","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_581","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_582","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_583","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_584","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_585","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_586","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_587","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_588","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        iTable.put("c152_589","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_590","Os anos, se definidos, t\u00eam de ser maiores que zero.");
        iTable.put("c152_591","O ano de in\u00edcio tem de ser menor ou igual que o de fim.");

        // Range and sign checks on measurements; c152_600 is the only one in this block relating
        // two values, requiring diastolic not above systolic.
        iTable.put("c152_597","O valor de HbA1c tem de estar entre 0 e 100.");
        iTable.put("c152_598","Os valores para a tens\u00e3o arterial t\u00eam de ser maiores que zero.");
        iTable.put("c152_599","Os valores para a tens\u00e3o arterial t\u00eam de ser maiores que zero.");
        iTable.put("c152_600","A Tens\u00e3o Diast\u00f3lica tem de ser menor ou igual que a Sist\u00f3lica.");

        iTable.put("c152_601","O valor para o peso tem de ser maior que zero.");
        iTable.put("c152_602","O valor para a altura tem de ser maior que zero.");
        iTable.put("c152_604","O valor para os triglic\u00e9ridos tem de ser maior que zero.");
        iTable.put("c152_606","O valor para hdl tem de ser maior que zero.");
        iTable.put("c152_607","O valor para a creatinina tem de ser maior que zero.");

        iTable.put("c156_636", "As an\u00e1lises sem valor n\u00e3o podem estar confirmadas.");
        iTable.put("c156_639", "A an\u00e1lise espera produtos.");

        iTable.put("r123_614", "Tem de indicar uma pessoa.");
        iTable.put("u159_652", "A an\u00e1lise j\u00e1 tem valor.");
    }

}
