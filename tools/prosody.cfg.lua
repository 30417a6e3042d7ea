-- The chat server of the app: Prosody from Debian, run by tools/servers.sh from .servers/.
local dir = os.getenv("QUITSY_SERVERS")
run_as_root = true
daemonize = false
pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
admin_socket = dir .. "/prosody.sock"
certificates = dir
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "posix"; "admin_shell" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_ports = { 5222 }
c2s_require_encryption = true
ssl = { key = dir .. "/server.key"; certificate = dir .. "/server.crt" }

VirtualHost "chat.example"

Component "production.chatservice.example" "muc"
    muc_room_default_public = true
    muc_room_default_persistent = true
