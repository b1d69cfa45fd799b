#!/bin/bash
# The app's start: serves the settings server replacement from stubs/server on loopback, then runs
# MainActivity under Robolectric, as Android would launch it (see AppStart).
cd "$(dirname "$0")"
python3 -m http.server 8383 --bind 127.0.0.1 --directory stubs/server >/dev/null 2>&1 &
trap "kill $!" EXIT
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
