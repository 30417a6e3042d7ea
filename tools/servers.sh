#!/bin/bash
# Starts what the app talks to on this machine: the chat server (Prosody: chat.example, MUC service
# production.chatservice.example, TLS required) and the quote service stand-in (stubs/quote_service.py
# on https://quote-service.example). The JVM reaches them through tools/hosts and trusts their
# self-signed certificate through .servers/truststore.jks (see serverArgs in pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
export QUITSY_SERVERS="$PWD/.servers"
S=$QUITSY_SERVERS
CFG="$PWD/tools/prosody.cfg.lua"
USERS="ann bob"
ROOMS="Lobby Support"
mkdir -p "$S/data"
if [ -f "$S/prosody.pid" ]; then kill "$(cat "$S/prosody.pid")" 2>/dev/null || true; sleep 1; fi
if [ -f "$S/quote.pid" ]; then kill "$(cat "$S/quote.pid")" 2>/dev/null || true; fi
if [ ! -f "$S/truststore.jks" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=chat.example" \
    -addext "subjectAltName=DNS:chat.example,DNS:production.chatservice.example,DNS:quote-service.example" \
    -keyout "$S/server.key" -out "$S/server.crt" 2>/dev/null
  keytool -importcert -noprompt -alias quitsy -file "$S/server.crt" \
    -keystore "$S/truststore.jks" -storepass changeit >/dev/null
fi
for u in $USERS; do
  prosodyctl --config "$CFG" register "$u" chat.example "$(echo "$u" | rev)"
done
prosody --config "$CFG" > "$S/prosody.out" 2>&1 &
python3 stubs/quote_service.py "$S/server.crt" "$S/server.key" > "$S/quote.log" 2>&1 &
echo $! > "$S/quote.pid"
for i in $(seq 50); do [ -S "$S/prosody.sock" ] && break; sleep 0.2; done
for r in $ROOMS; do
  jid="${r,,}@production.chatservice.example"
  prosodyctl --config "$CFG" shell "muc:create('$jid')" >/dev/null 2>&1 || true
  prosodyctl --config "$CFG" shell "muc:room('$jid'):set_name('$r')" >/dev/null || true
done
echo "servers up: prosody (chat.example:5222), quote service (quote-service.example:443)"
