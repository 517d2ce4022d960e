#!/usr/bin/env bash
# Builds the client, starts the stand-in chat service (stubs/) on PORT and opens the client in
# MicroEmulator's window, its requests sent to the service through the JVM's HTTP proxy setting.
# NO_SERVICE=1 starts the client alone; CHAT_HOME is where the emulator keeps RMS and file roots.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
if [ -z "$NO_SERVICE" ]; then
    java stubs/chathost/ChatService.java "$PORT" &
    trap "kill $!" EXIT
    until (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null; do sleep 0.3; done
fi
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Duser.home="${CHAT_HOME:-$PWD/target/home}" \
    -cp "$(cat target/classpath.txt)" org.microemu.app.Main --logCallLocation false \
    --impl org.microemu.cldc.file.FileSystem --appclasspath target/classes unnamed.ChatMidlet
