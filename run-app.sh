#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, with the backend stand-in (src/test/java/.../AppRun.java):
# the splash, then the main screen, printed; where the native graphics runtime exists (Linux x86_64) also
# saved as target/app-start.png.
cd "$(dirname "$0")"
mode=LEGACY; [ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dapp.graphicsMode=$mode "$@" 2>&1 | grep -v "Invalid ID\|^\[Robolectric\] WARN"
