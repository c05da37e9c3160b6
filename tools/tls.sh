#!/usr/bin/env bash
# TLS material for the backend stand-in's HTTPS server (exec-maven-plugin, phase generate-resources).
# Makes, once, with the JDK's keytool:
#   <target dir>/tls/server.p12      RSA 2048 key + self-signed certificate (alias server, CN=localhost),
#                                    SAN IP:127.0.0.1 and DNS:localhost, for the server
#   <target dir>/tls/truststore.p12  that certificate alone, as a trusted entry, for the app's side
# Both PKCS12, password changeit.
# Usage: tls.sh <target dir> <java.home>
set -euo pipefail
dir=$1/tls
keytool=$2/bin/keytool
pass=changeit
[ -f "$dir/truststore.p12" ] && [ -f "$dir/server.p12" ] && exit 0
rm -rf "$dir"
mkdir -p "$dir"
"$keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "san=ip:127.0.0.1,dns:localhost" \
  -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass" 2>/dev/null
"$keytool" -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass "$pass" -file "$dir/server.crt"
"$keytool" -importcert -noprompt -alias server -file "$dir/server.crt" \
  -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass" 2>/dev/null
echo "tls: made $dir/server.p12 and $dir/truststore.p12"
