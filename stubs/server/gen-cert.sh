#!/bin/bash
# Makes standin.p12: the stand-in server's key and self-signed certificate (password "standin").
# The certificate names every placeholder host that the app's code contains, and a wildcard for
# each of their parent domains. The tests and the start command trust this file
# (javax.net.ssl.trustStore). Run again when the code gains new hosts. The certificate is also the
# app's pinned one (assets/500.com.crt, checked in the developer options' test mode).
set -euo pipefail
cd "$(dirname "$0")"
hosts=$(grep -rhoE "https?://[a-zA-Z0-9.-]+\.example\b" ../../src/main/java | sed -E 's#https?://##' | sort -u)
san="dns:localhost,ip:127.0.0.1,dns:*.example"
for h in $hosts; do
  san="$san,dns:$h"
  parent=${h#*.}
  [[ "$parent" == *.example ]] && san="$san,dns:*.$parent"
done
san=$(echo "$san" | tr ',' '\n' | sort -u | paste -sd,)
rm -f standin.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=stand-in server, O=MeSport stand-in" -ext "SAN=$san" \
  -keystore standin.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -rfc -alias standin -keystore standin.p12 -storepass standin -file ../../src/main/assets/500.com.crt
