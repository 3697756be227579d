package me.yokeyword.fragmentation.helper;

/**
 * Stand-in for Fragmentation's ExceptionHandler (not served here): receives the exceptions that a
 * fragment transaction of the stand-in fragment stack throws.
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
