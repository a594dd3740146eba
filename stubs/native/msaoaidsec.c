/*
 * Stand-in for the MSA OAID SDK's native library (libmsaoaidsec): the Maven build compiles it into
 * target/native so that the app's System.loadLibrary("msaoaidsec") finds it. The stand-in SDK does
 * its work in Java; the library only has to load.
 */
int msaoaidsec_loaded(void) {
    return 1;
}
