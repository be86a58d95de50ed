/*
 * Collects the string constants shared across the app: preference key names, JSON field names of
 * configs and of server and network items, separators, mode names, engine command parts and
 * session states. Most values are computed once, when the interface is first initialized, by
 * StringDecoder.decode, and names used as preference keys, plus CONFIG_VERSION and the KEY_ names,
 * also pass through FileUtils.rotateLetters. The item field arrays list each editor's fields in
 * writing order, and the named aliases after them pick entries by index, so the order of the
 * arrays is part of the contract. It extends ServiceConstants, which supplies the three path
 * constants it re-exports.
 */
package unnamed;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

// The named preference keys; a name that is one key with another is declared as its alias.
public interface StringConstants extends ServiceConstants {
    /**
     * Fields of an interface are implicitly public static final, so each is computed once when
     * StringConstants is first initialized and shared by every class that implements or names it.
     */
    String FIX_TOKEN_KEY = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    /**
     * From here to LIST_SEPARATOR the values are used exactly as decoded, without rotateLetters,
     * so they act as text parts and extras rather than preference names.
     */
    String CIPHER_KEY_PREFIX = StringDecoder.decode("", "");
    String SHIFT_KEY_PREFIX = StringDecoder.decode("", "");
    /**
     * SshTunnelThread splits the server address with this through String.split, which reads it as
     * a regular expression; the first part is the host, the second the port, and a missing or
     * non-numeric port falls back to 22.
     */
    String PAIR_SEPARATOR = StringDecoder.decode("", "");
    String PROFILE_EXTRA = StringDecoder.decode("", "");
    String PORT_EXTRA = StringDecoder.decode("", "");
    String URL_EXTRA = StringDecoder.decode("", "");
    String LIST_SEPARATOR = StringDecoder.decode("", "");
    /**
     * Read through VpnSettings.getValueByKey by SshTunnelThread as the login user and password; a
     * refused pair ends the tunnel instead of retrying.
     */
    String KEY_AUTH_USER = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String KEY_AUTH_PASSWORD = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String SHORTCODE_KEY = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String SERVER_NAME_KEY = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    /**
     * Each key name is the decoded text run through FileUtils.rotateLetters; changing either step
     * renames the key, so values saved under the old name are no longer read.
     */
    String highlightServerKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String savedSelectionKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String serverDataKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String rcDnsKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String dnsIpv6Key = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String netguardDnatKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String acceptOutputKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String netguardInterfaceKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String mobileProxyKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String netmodKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String nativeReadyKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String serviceAvailableKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String remoteFlagKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String licenseValidKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String tokenValidKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String storageAccessKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String timeLimitEnabledKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String timeLimitActiveKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    /**
     * Two names here that yield the same text reach the same stored value, so a new key must
     * produce text no other key uses unless it is meant to be an alias.
     */
    String autoConnectKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String excludeAppsKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String excludeNetworksKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String appsListKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String udpgwEnabledKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String proxyServerAddressKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String proxyServerPortKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String profileNameKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String networkNameKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String deviceInfoKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String extraTextKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String extraValueKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String sniKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String udpgwServerKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String statValueKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String pingIntervalKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String advanceTimeoutKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String webUrlKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String tetheringPortKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    /**
     * Read and written as strings by PreferenceDialog, where a missing value shows as an empty
     * field.
     */
    String preferenceKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String dataLimitKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String v2rayConfigKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String networkDataKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String portKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String tetheringKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showAllKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showLogsKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showSpeedKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showStatusKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String compressionKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String customColorKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String languageKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String soundKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String messageKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String autoReconnectKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String uuidKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showTimerKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String labelKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String statusTextKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String extraDataKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String dnsOverrideKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String restrictedKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String extraInfoKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String serverArrayKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String packageSetKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String serverNameKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String blockIpv6Key = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String vibrationKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String customDnsKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String connectionTypeKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String secondaryKeyName = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String storedKeyName = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String retryCountKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String hostPrefixKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String keepAliveKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String lockScreenKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showNetworkKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String serverPairKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String wakeLockKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String payloadKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String proxyHostKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String proxyPortKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String hostSuffixKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String customHostFormatKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String timeoutKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String expiredKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String secondaryPayloadKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String modeKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String referenceKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String autoUpdateKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String showDataKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String bootStartKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String regionKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String unlockedKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String darkModeKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String jsonConfigKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String notificationKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String customModeKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String certificateKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String linkKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String stickyNotificationKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));

    String CONFIG_VERSION = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    /**
     * UPDATE_LINK, ABOUT_TEXT and CONTACT_TEXT take their values from pathConstant79 to
     * pathConstant81, inherited through ServiceConstants, so they equal those constants and are
     * not decoded here.
     */
    String UPDATE_LINK = pathConstant79;
    String ABOUT_TEXT = pathConstant80;
    String CONTACT_TEXT = pathConstant81;
    /**
     * The KEY_ names are preference names as well and go through rotateLetters like the lower-case
     * keys.
     */
    String KEY_PROTOCOL_INDEX = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String KEY_PORT_INDEX = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String usernameKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String passwordKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String addressKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String editModeKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));


    // Keys of the status answer (CheckAppRemote), the account reply's date separator, markers shared by writers and readers.
    String STATUS_VERSION = StringDecoder.decode("", "");
    /**
     * The status field names are used exactly as decoded, so they must match the names in the
     * status answer; only the three account names at the end of this group are rotated.
     */
    String STATUS_ENABLED = StringDecoder.decode("", "");
    String STATUS_FIRST_START = StringDecoder.decode("", "");
    String STATUS_CONFIG_URL = StringDecoder.decode("", "");
    String STATUS_NOTICE = StringDecoder.decode("", "");
    String STATUS_NOTICE_EXTRA = StringDecoder.decode("", "");
    String STATUS_LOGIN_URL = StringDecoder.decode("", "");
    String DATE_SEPARATOR = StringDecoder.decode("", "");
    /**
     * ERROR_MARKER and LINK_PREFIX must be used through these constants on both the writing and
     * the reading side, since a copy of the text would drift when the constant changes.
     */
    String ERROR_MARKER = StringDecoder.decode("", "");
    String LINK_PREFIX = StringDecoder.decode("", "");
    /**
     * These three are preference names, so unlike the status fields above they pass through
     * rotateLetters.
     */
    String firstConnectKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String accountUserKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String accountPasswordKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));

    // The config the app imports (bundled, downloaded, sponsor, file): its asset, fields and profile fields.
    String BUNDLED_CONFIG = StringDecoder.decode("", "");
    /**
     * bundledImportKey is a preference name among config field names, hence rotateLetters; the
     * CONFIG_FIELD_ and PROFILE_ names that follow are used exactly as decoded.
     */
    String bundledImportKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String CONFIG_FIELD_VERSION = StringDecoder.decode("", "");
    String CONFIG_FIELD_SERVERS = StringDecoder.decode("", "");
    String CONFIG_FIELD_NETWORKS = StringDecoder.decode("", "");
    String CONFIG_FIELD_NETWORKS_EXTRA = StringDecoder.decode("", "");
    String CONFIG_FIELD_MESSAGE = StringDecoder.decode("", "");
    String CONFIG_FIELD_NOTES = StringDecoder.decode("", "");
    String CONFIG_FIELD_LINK = StringDecoder.decode("", "");
    String CONFIG_FIELD_ABOUT = StringDecoder.decode("", "");
    String CONFIG_FIELD_CONTACT = StringDecoder.decode("", "");
    String CONFIG_FIELD_FOOTER = StringDecoder.decode("", "");
    String CONFIG_FIELD_UNLOCK = StringDecoder.decode("", "");
    String CONFIG_FIELD_LOGIN = StringDecoder.decode("", "");
    String CONFIG_FIELD_PAYLOAD = StringDecoder.decode("", "");
    String CONFIG_FIELD_PROFILES = StringDecoder.decode("", "");
    /**
     * The PROFILE_ names are field names inside a profile of the imported config and are matched
     * as decoded text, so a field renamed in the config must be renamed here as well.
     */
    String PROFILE_TEXT = StringDecoder.decode("", "");
    String PROFILE_PRIMARY_OPTION = StringDecoder.decode("", "");
    String PROFILE_SECONDARY_OPTION = StringDecoder.decode("", "");
    String PROFILE_EXTRA_OPTION = StringDecoder.decode("", "");
    String PROFILE_CUSTOM_HOST_ENABLED = StringDecoder.decode("", "");
    String PROFILE_CUSTOM_HOST = StringDecoder.decode("", "");
    String PROFILE_CUSTOM_PAYLOAD_ENABLED = StringDecoder.decode("", "");
    String PROFILE_CUSTOM_PAYLOAD = StringDecoder.decode("", "");
    String PROFILE_PORT = StringDecoder.decode("", "");
    String PROFILE_EXTRA_TEXT = StringDecoder.decode("", "");
    String PROFILE_EXTRA_VALUE = StringDecoder.decode("", "");
    String PROFILE_SESSION_MODE = StringDecoder.decode("", "");
    String PROFILE_LOGGING = StringDecoder.decode("", "");

    // A server or network item of the lists, and the flag images its flag names.
    String ITEM_NAME = StringDecoder.decode("", "");
    /**
     * ITEM_FLAG and ITEM_NAME appear in every item array below: entries 2 and 0 of the server
     * fields, 0 and 3 of the network fields and 0 and 7 of the form fields, so each list reads
     * them under the same names.
     */
    String ITEM_FLAG = StringDecoder.decode("", "");
    String ITEM_SERVER_TYPE = StringDecoder.decode("", "");
    /**
     * ITEM_NETWORK_MODE and ITEM_NETWORK_TYPE_TEXT are entries 1 and 2 of both NETWORK_ITEM_KEYS
     * and FORM_ITEM_KEYS.
     */
    String ITEM_NETWORK_MODE = StringDecoder.decode("", "");
    String FLAGS_FOLDER = StringDecoder.decode("", "");
    String FLAG_EXTENSION = StringDecoder.decode("", "");
    String ITEM_NETWORK_TYPE_TEXT = StringDecoder.decode("", "");

    // The list screen: its mode extra and the two lists, the search text, its flags and the unlock code's parts.
    String LIST_MODE_EXTRA = StringDecoder.decode("", "");
    /**
     * The two list modes are plain values passed under LIST_MODE_EXTRA, while the search and
     * unlock names below are preference keys and pass through rotateLetters; UNLOCK_SEPARATOR
     * alone among them stays unrotated.
     */
    String SERVER_LIST_MODE = StringDecoder.decode("", "");
    String NETWORK_LIST_MODE = StringDecoder.decode("", "");
    String searchTextKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String useAllServersKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String severalServersKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String UNLOCK_SEPARATOR = StringDecoder.decode("", "");
    String unlockHostKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String unlockPortKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String unlockNameKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    String unlockUserKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));

    // The modes a network selects (the main screen's networkMode) and the engine each starts; the server's host.
    String MODE_SSH = StringDecoder.decode("", "");
    /**
     * RemoteApiClient compares the network mode with MODE_V2RAY, MODE_SSH and MODE_SSL through
     * equals, so a mode string that differs in any character gets no proxy, and MODE_OPENVPN gets
     * none either.
     */
    String MODE_SSL = StringDecoder.decode("", "");
    String MODE_V2RAY = StringDecoder.decode("", "");
    String MODE_OPENVPN = StringDecoder.decode("", "");
    /**
     * ITEM_HOST is also entry 7 of SERVER_ITEM_KEYS, so the server editor writes the host under
     * this same name.
     */
    String ITEM_HOST = StringDecoder.decode("", "");
    /**
     * socksPortKey is a preference name and goes through rotateLetters like the other keys.
     */
    String socksPortKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));

    // The external engine (VpnBinaryThread): its mode, file name and config file, the parts of its command line
    // around the config's path, the markers of its connected line, the text after it and its stopped line, the
    // server's address field it reads, and where it keeps the address it resolved.
    String MODE_BINARY = StringDecoder.decode("", "");
    /**
     * The engine's names, command parts and markers are exact texts used unchanged on the command
     * line and in matching its output; only resolvedHostKey, a preference name, is rotated.
     */
    String BINARY_NAME = StringDecoder.decode("", "");
    String BINARY_CONFIG_NAME = StringDecoder.decode("", "");
    String BINARY_CONFIG_OPTION = StringDecoder.decode("", "");
    String BINARY_COMMAND_END = StringDecoder.decode("", "");
    String BINARY_CONNECTED_MARKER = StringDecoder.decode("", "");
    String BINARY_TEXT_SEPARATOR = StringDecoder.decode("", "");
    String BINARY_STOPPED_MARKER = StringDecoder.decode("", "");
    String ITEM_ADDRESS = StringDecoder.decode("", "");
    String resolvedHostKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));

    // A server item's fields as its editor (ConfigDialog) writes them, in its order: the list of keys that an edit of
    // the item replaces (JsonListAdapter), then a name for each field that is read back, and the expiry's separator.
    String[] SERVER_ITEM_KEYS = {
            ITEM_NAME,
            ITEM_SERVER_TYPE,
            ITEM_FLAG,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            ITEM_HOST,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    /**
     * Each alias picks an entry by index and must come after the array, since a field may not
     * refer to one declared later. Entries 0 to 2 and 7 are names declared above and need no
     * alias. Example: ITEM_PROTOCOL is entry 3, the first decoded entry after ITEM_FLAG.
     */
    String ITEM_PROTOCOL = SERVER_ITEM_KEYS[3];
    String ITEM_SUB_TYPE = SERVER_ITEM_KEYS[4];
    String ITEM_UUID = SERVER_ITEM_KEYS[5];
    String ITEM_EMPTY_FIELD = SERVER_ITEM_KEYS[6];
    String ITEM_REMARK = SERVER_ITEM_KEYS[8];
    String ITEM_IP = SERVER_ITEM_KEYS[9];
    String ITEM_DNS = SERVER_ITEM_KEYS[10];
    String ITEM_TAG = SERVER_ITEM_KEYS[11];
    String ITEM_DATA = SERVER_ITEM_KEYS[12];
    String ITEM_USER = SERVER_ITEM_KEYS[13];
    String ITEM_PSK = SERVER_ITEM_KEYS[14];
    String ITEM_ADVANCED = SERVER_ITEM_KEYS[15];
    String ITEM_OFF_FLAG = SERVER_ITEM_KEYS[16];
    String ITEM_CERT = SERVER_ITEM_KEYS[17];
    String ITEM_KEY = SERVER_ITEM_KEYS[18];
    String ITEM_CA_ENABLED = SERVER_ITEM_KEYS[19];
    String ITEM_CA = SERVER_ITEM_KEYS[20];
    String ITEM_EXPIRY_ENABLED = SERVER_ITEM_KEYS[21];
    String ITEM_EXPIRY = SERVER_ITEM_KEYS[22];
    /**
     * ITEM_NOTE takes entry 23, the last of the 24; a field added at the end leaves every alias
     * valid, while one inserted earlier shifts all later indices.
     */
    String ITEM_NOTE = SERVER_ITEM_KEYS[23];
    String EXPIRY_SEPARATOR = StringDecoder.decode("", "");

    // A network item's fields as its editor (ImportFormDialog) writes them, in its order, and the names of the fields
    // read back; the three type texts its radio buttons write.
    String[] NETWORK_ITEM_KEYS = {
            ITEM_FLAG,
            ITEM_NETWORK_MODE,
            ITEM_NETWORK_TYPE_TEXT,
            ITEM_NAME,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    /**
     * Entries 0 to 3 reuse names declared earlier, so aliases start at entry 4; the array holds 15
     * names, the last being ITEM_NETWORK_KEY at 14.
     */
    String ITEM_CONTENT = NETWORK_ITEM_KEYS[4];
    String ITEM_ENCODED = NETWORK_ITEM_KEYS[5];
    String ITEM_NETWORK_HOST = NETWORK_ITEM_KEYS[6];
    String ITEM_USES_DEFAULT_TEXT = NETWORK_ITEM_KEYS[7];
    String ITEM_OPTION = NETWORK_ITEM_KEYS[8];
    String ITEM_INPUT_TEXT = NETWORK_ITEM_KEYS[9];
    String ITEM_EXTRA = NETWORK_ITEM_KEYS[10];
    String ITEM_DIRECTION = NETWORK_ITEM_KEYS[11];
    String ITEM_NETWORK_TYPE = NETWORK_ITEM_KEYS[12];
    String ITEM_NETWORK_CERT = NETWORK_ITEM_KEYS[13];
    String ITEM_NETWORK_KEY = NETWORK_ITEM_KEYS[14];
    /**
     * The three type texts are separate constants outside NETWORK_ITEM_KEYS, so changing the array
     * does not change them.
     */
    String NETWORK_TYPE_1 = StringDecoder.decode("", "");
    String NETWORK_TYPE_2 = StringDecoder.decode("", "");
    String NETWORK_TYPE_3 = StringDecoder.decode("", "");

    // The same for a network of modes 3 to 5 and its editor (FormEditorDialog), which shares the network's fields it shows.
    String[] FORM_ITEM_KEYS = {
            ITEM_FLAG,
            ITEM_NETWORK_MODE,
            ITEM_NETWORK_TYPE_TEXT,
            ITEM_NETWORK_HOST,
            StringDecoder.decode("", ""),
            ITEM_NETWORK_CERT,
            ITEM_NETWORK_KEY,
            ITEM_NAME,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    /**
     * FORM_ITEM_KEYS reuses ITEM_NETWORK_HOST, ITEM_NETWORK_CERT and ITEM_NETWORK_KEY at entries
     * 3, 5 and 6, so a form item and a network item store those under the same names; only entries
     * 4 and 8 to 11 are new and get aliases here. The array has to follow the network aliases
     * because it reads them during initialization.
     */
    String ITEM_PROFILE = FORM_ITEM_KEYS[4];
    String ITEM_USES_DEFAULT_PASSWORD = FORM_ITEM_KEYS[8];
    String ITEM_PASSWORD = FORM_ITEM_KEYS[9];
    String ITEM_PORT = FORM_ITEM_KEYS[10];
    String ITEM_NETWORK_NOTE = FORM_ITEM_KEYS[11];
    // The session states the services report; Logger maps them to VpnStatus.
    String STATE_CONNECTED = StringDecoder.decode("", "");
    /**
     * SshTunnelThread logs STATE_CONNECTING before each attempt, STATE_CONNECTED once the SOCKS
     * forwarder is up and STATE_DISCONNECTED when the login is refused.
     */
    String STATE_CONNECTING = StringDecoder.decode("", "");
    String STATE_DISCONNECTED = StringDecoder.decode("", "");
    // The main screen's mode switch.
    String modeSwitchKey = FileUtils.rotateLetters(StringDecoder.decode("", ""));
    // The mask the account's password field shows while its value is hidden.
    String PASSWORD_MASK = StringDecoder.decode("", "");
    // The title of the message a config that cannot be imported shows.
    String CONFIG_IMPORT_FAILED = StringDecoder.decode("", "");
}
