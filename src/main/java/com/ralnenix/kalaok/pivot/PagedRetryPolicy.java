/*
 * Gives each request built by PagedDataLoader fixed values: a() returns 30000, b() returns 3, and
 * a(z) does nothing. The owning loader is kept in a field.
 */
package com.ralnenix.kalaok.pivot;

import com.a.a.w;
import com.a.a.z;

final class PagedRetryPolicy implements w {
    final PagedDataLoader owner;

    PagedRetryPolicy(PagedDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public final int a() {
        return 30000;
    }

    @Override
    public final int b() {
        return 3;
    }

    @Override
    public final void a(z error) {
    }
}
