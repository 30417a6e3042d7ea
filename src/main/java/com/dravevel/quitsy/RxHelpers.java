package com.dravevel.quitsy;

import b.b.n;

import java.util.concurrent.Callable;

public interface RxHelpers {

    /**
     * Both helpers wrap func and chain the same two calls, so change them together.
     */
    default <T> b.b.a_2 toSingle(Callable<T> func) {
        return b.b.a_2.a(func)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a());
    }

    default <T> n<T> toObservable(Callable<T> func) {
        return n.a(func)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a());
    }
}
