#!/bin/sh
# Starts a server configuration: start-config.sh <server home> <configuration name>
exec java -cp "$(dirname "$0")/../lib/bootstrap.jar" renverio.server.bootstrap.ConfigClassLoader "$@"
