package com.calretra.scan.x86;

public final class R {
    private R() {
    }
}
