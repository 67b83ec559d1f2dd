#!/usr/bin/env bash
# Starts the applet in IcedTea-Web: builds it if needed, serves target/applet on localhost:8765
# (the code base that lateralprofile.jnlp names) and runs javaws until its window is closed.
set -eu
cd "$(dirname "$0")"
[ -f target/applet/lateralprofile.jar ] || mvn -B -q package -DskipTests
python3 -m http.server 8765 --bind 127.0.0.1 --directory target/applet >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws -Xnofork http://localhost:8765/lateralprofile.jnlp
