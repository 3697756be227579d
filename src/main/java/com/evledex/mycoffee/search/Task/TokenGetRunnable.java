/*
 * Holds two token fields and does nothing when run.
 */
package com.evledex.mycoffee.search.Task;

public class TokenGetRunnable implements  Runnable
{
    private String currentToken;
    private String newToken;
    public TokenGetRunnable()
    {

    }

    @Override
    public void run()
    {

    }

}
