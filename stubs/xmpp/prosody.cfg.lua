-- Stand-in for the IM (XMPP) server the app's IM library logs in to: Debian's prosody on loopback,
-- configured here and started by stubs/with-servers, which sets the environment read below:
--   XMPP_DOMAIN    the XMPP domain of the accounts (default im.chatserver.example, the domain
--                  DemoApplication.initXBIMConfig names outside the developing environment)
--   XMPP_PORT      client port on 127.0.0.1 (default 63002, the port initXBIMConfig names)
--   XMPP_DATA_DIR  accounts, rosters, offline messages, rooms; pid and log (target/xmpp)
--   XMPP_CONFIG    this file; its folder holds modules/ (the account check, mod_auth_sdk_md5)
-- No TLS (none is asked for); passwords checked by modules/mod_auth_sdk_md5.lua over SASL PLAIN
-- (accounts of the IM HTTP API are kept as MD5); group chats on the MUC service "conference.<domain>",
-- where members may add members (modules/mod_muc_member_grant.lua).

local domain = ENV_XMPP_DOMAIN or "im.chatserver.example"
local data_dir = ENV_XMPP_DATA_DIR or "target/xmpp"
local config_dir = (ENV_XMPP_CONFIG or "stubs/xmpp/prosody.cfg.lua"):match("^(.*)/[^/]*$") or "."

-- CI runs as root; prosody would otherwise switch to its own user, which cannot write target/.
run_as_root = true
pidfile = data_dir .. "/prosody.pid"
data_path = data_dir .. "/data"
log = { info = data_dir .. "/prosody.log" }
certificates = data_dir

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT or "63002") }
c2s_require_encryption = false
plugin_paths = { config_dir .. "/modules" }
authentication = "sdk_md5"
allow_unencrypted_plain_auth = true
storage = "internal"

modules_enabled = {
    "roster";    -- friends
    "saslauth";
    "disco";
    "private";   -- bookmarks: the group chats a user keeps
    "blocklist"; -- black list
    "offline";   -- messages for users not logged in
    "ping";
    "posix";     -- pid file
}
-- One server, no federation; no HTTP.
modules_disabled = { "s2s" }

VirtualHost (domain)

Component ("conference." .. domain) "muc"
    -- A member of a group chat adds others to it: invites them and makes them members.
    muc_room_default_allow_member_invites = true
    modules_enabled = { "muc_member_grant" }
