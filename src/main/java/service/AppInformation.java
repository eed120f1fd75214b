package service;

/**
 * Application information holder; Myapplication keeps a static field of this type and calls
 * nothing on it.
 */
public class AppInformation {
}
