package com.renratra.swing;

/**
 * Interface para ser usado para indicar se todo o código UI foi gerado
 * atraves de um externo ferramento Gui Builder. Por exemplo Netbeans.
 *
 */
public interface EvoGeneratedUI {
}
