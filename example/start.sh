#!/usr/bin/env bash
# The start: builds, then launches KingMainActivity under Robolectric and plays the engine's part
# from the calls file given (default: example/calls.txt). See StartGame.java for the format.
set -e
calls=$(realpath "${1:-$(dirname "$0")/calls.txt}")
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests test-compile
exec java -Drobolectric.usePreinstrumentedJars=false -Dcalls="$calls" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt):target/aar/classes.jar" \
  com.obvifen.jyfz.aligames.example.StartGame
