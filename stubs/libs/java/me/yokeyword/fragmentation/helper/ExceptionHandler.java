// Stand-in for the Fragmentation library: receives exceptions the library would otherwise throw.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
