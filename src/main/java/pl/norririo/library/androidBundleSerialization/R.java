package pl.norririo.library.androidBundleSerialization;

public final class R {

    private R() {
    }
}
