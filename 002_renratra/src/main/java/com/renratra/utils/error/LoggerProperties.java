package com.renratra.utils.error;

/**
 * Keys for configuring a logger's connection and the software it reports on.
 */
public enum LoggerProperties {
    USERNAME, //logger user name (w/o pwd, if needed)
    URL, //logger URL
    PASSWORD, //user password (if needed)
    SOFTWARE_NAME, //name of the used software
    SOFTWARE_VERSION, //version of the used software
    PROJECT, //short project name
    PROJECT_NAME, //project name
    PROJECT_VERSION, //project version
}
