package org.cocos2dx.javascript;

public class Constents {

    // true: every purchase buys the "test" product instead of the id asked for
    public static final boolean IS_DEBUG = false;
}
