-- Stand-in for the IM server's account check: its XMPP logins and its own HTTP API (SDKapi) share
-- one account store. The API is only ever sent MD5(password) (RegesterRunner, LoginRunner), while
-- the IM library logs in to XMPP with the plain password (DemoApplication.regesterIMloginInfo), so
-- an account the API made is kept here as "md5:" .. MD5(password) and a login matches it when the
-- MD5 of the password given matches. Other accounts keep their password as given (prosodyctl
-- register). Logins use SASL PLAIN (the server needs the password itself to take its MD5).
-- Built on prosody's mod_auth_internal_plain, with only what prosodyctl register and logins use;
-- prosody answers the other provider calls with "method not implemented".

local new_sasl = require "util.sasl".new;
local saslprep = require "util.encodings".stringprep.saslprep;
local hashes = require "util.hashes";

local log = module._log;
local host = module.host;

local accounts = module:open_store("accounts");

local provider = {};

function provider.test_password(username, password)
	log("debug", "test password for user '%s'", username);
	local stored = (accounts:get(username) or {}).password;
	password = saslprep(password);
	if not password or not stored then
		return nil, "Auth failed. Invalid username or password.";
	end
	if hashes.equals(password, stored) or hashes.equals("md5:" .. hashes.md5(password, true), stored:lower()) then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.user_exists(username)
	if not accounts:get(username) then
		return nil, "Auth failed. Invalid username";
	end
	return true;
end

function provider.create_user(username, password)
	return accounts:set(username, {password = password});
end

function provider.get_sasl_handler()
	return new_sasl(host, {
		plain_test = function(_, username, password, realm)
			return provider.test_password(username, password), true;
		end
	});
end

module:provides("auth", provider);
