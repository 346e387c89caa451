#!/usr/bin/env bash
# Builds the MIDlet, starts the stand-in of the game's server (stubs/GameServerStub.java) and opens
# the MIDlet in MicroEmulator's window, with the stand-in as the emulator's HTTP proxy.
set -e
cd "$(dirname "$0")"
port=${PORT:-8089}
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/GameServerStub.java "$port" &
stub=$!
trap 'kill $stub' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main --resizableDevice 240 320 HittiteBricks
