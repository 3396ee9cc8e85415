-- Stand-in for the IM server's rule on who may add members to a group chat: in a members-only
-- room that lets its members invite (muc_room_default_allow_member_invites in prosody.cfg.lua), a
-- member may also make users without an affiliation members (muc#admin, affiliation "member"),
-- as the IM library does before it invites them (XIMSystem.addGroupChatMembers). Other changes
-- of the member list stay with prosody's mod_muc (owners and admins only). Loaded on the MUC
-- component.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local jid_prep = require "util.jid".prep;

local muc = module:depends("muc");

module:hook("iq-set/bare/http://jabber.org/protocol/muc#admin:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local room = muc.get_room_from_jid(jid_bare(stanza.attr.to));
	if not room or not room:get_members_only() or not room:get_allow_member_invites()
		or room:get_affiliation(stanza.attr.from) ~= "member" then
		return;
	end
	local jids = {};
	for item in stanza.tags[1]:childtags("item") do
		local jid = item.attr.jid and jid_prep(item.attr.jid);
		if item.attr.affiliation ~= "member" or item.attr.role or not jid or jid ~= jid_bare(jid)
			or room:get_affiliation(jid) then
			return;
		end
		table.insert(jids, jid);
	end
	if #jids == 0 then
		return;
	end
	for _, jid in ipairs(jids) do
		room:set_affiliation(true, jid, "member", "Added by " .. jid_bare(stanza.attr.from));
	end
	room:save(true);
	origin.send(st.reply(stanza));
	return true;
end);
