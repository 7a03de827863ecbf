// Stand-in for Bugly's strategy cache, under the names that the app reads and clears.
package com.tencent.bugly.beta.upgrade;

public class c {

    public static final c a = new c();

    public BetaGrayStrategy b;
}
