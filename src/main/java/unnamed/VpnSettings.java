package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;
import app.pridevex.vpncore.ipowersshvpn.activities.OpenVPNClient;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class VpnSettings implements StringConstants  {

    public final ConnectivityManager connectivity;
    public static String lastNetworkState;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences settings;
    public static SharedPreferences.Editor settingsEditor;
    public static VpnSettings instance;
    public static Context context;
    public static Class activityClass;

    public VpnSettings(Context context) {
        VpnSettings.context = context;
        prefs = PrideVexApplication.getAppPrefs();
        settings = PrideVexApplication.getDefaultPrefs();
        prefsEditor = prefs.edit();
        settingsEditor = settings.edit();
        connectivity = context.getSystemService(ConnectivityManager.class);
    }

    public static PendingIntent getPendingIntent(Context ctx) {
        PendingIntent pending = buildActivityIntent(ctx);
        if (pending != null) {
            return pending;
        }
        return buildFallbackIntent(ctx);
    }

    public static void setActivityClass(Class activityClass) {
        VpnSettings.activityClass = activityClass;
    }

    public static PendingIntent buildActivityIntent(Context ctx) {
        try {
            if (activityClass != null) {
                Intent intent = new Intent(ctx, activityClass);
                try {
                    String extra = activityClass.getField(StringDecoder.decode("", "")).get(null).toString();
                    intent.putExtra(extra, Integer.valueOf(Integer.parseInt(activityClass.getField(StringDecoder.decode("", "")).get(null).toString())));
                } catch (Exception th) {
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return PendingIntent.getActivity(ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            Logger.logError(ctx.getClass().getCanonicalName() + StringDecoder.decode("", "") + e.getMessage());

        }
        return null;
    }

    public static PendingIntent buildFallbackIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(ctx, StringDecoder.decode("", "")));
        intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent flag = PendingIntent.getActivity(ctx, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return flag;
    }

    public static String formatByteSize(long size, boolean bits) {
        if (bits) {
            size = size * 8;
        }
        int unit = bits ? 1000 : 1024;
        if (size < unit) {
            return size + (bits ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        }
        int exponent = (int) (Math.log((double) size) / Math.log((double) unit));
        StringBuilder result = new StringBuilder();
        result.append(bits ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        char c = result.charAt(exponent - 1);
        StringBuilder baseSize = new StringBuilder();
        baseSize.append(c);
        baseSize.append("");
        String pre = baseSize.toString();
        if (bits) {
            return String.format(Locale.getDefault(), StringDecoder.decode("", ""), (double) size / Math.pow(1000.0d, exponent), pre);
        }
        return String.format(Locale.getDefault(), StringDecoder.decode("", ""), (double) size / Math.pow(1024.0d, exponent), pre);
    }

    public static VpnSettings getInstance(Context ctx) {
        if (instance == null) {
            instance = new VpnSettings(ctx);
        }
        context = ctx;
        return instance;
    }

    public boolean isTethering() {
        return settings.getBoolean(tetheringKey, false);
    }

    public void setShowAll(boolean value) {
        settingsEditor.putBoolean(showAllKey, value).apply();
    }

    public void setShowLogs(boolean value) {
        settingsEditor.putBoolean(showLogsKey, value).apply();
    }

    public boolean isHintEnabled() {
        return settings.getBoolean(StringDecoder.decode("", ""), true);
    }

    public void setShowSpeed(boolean value) {
        settingsEditor.putBoolean(showSpeedKey, value).apply();
    }

    public void setShowStatus(boolean value) {
        settingsEditor.putBoolean(showStatusKey, value).apply();
    }

    public boolean isCompression() {
        return settings.getBoolean(compressionKey, false);
    }

    public void setAccentColor(int value) {
        settingsEditor.putInt(customColorKey, value).apply();
    }

    public void setCachedValue(String value) {
        prefsEditor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public String getLanguage() {
        return settings.getString(languageKey, StringDecoder.decode("", ""));
    }

    public void setSound(boolean value) {
        settingsEditor.putBoolean(soundKey, value).apply();
    }

    public void setMessage(String value) {
        prefsEditor.putString(messageKey, value).apply();
    }

    public int getBackgroundColor() {
        return isDarkMode() ? context.getResources().getColor(ColorIds.colorOneDark) : context.getResources().getColor(ColorIds.colorOneLight);
    }

    public void setAutoReconnect(boolean value) {
        settingsEditor.putBoolean(autoReconnectKey, value).apply();
    }

    public void setUuid(String value) {
        prefsEditor.putString(uuidKey, value).apply();
    }

    public boolean isShowTimer() {
        return settings.getBoolean(showTimerKey, true);
    }

    public void setLabel(String value) {
        prefsEditor.putString(labelKey, value).apply();
    }

    public void setStatusText(String value) {
        prefsEditor.putString(statusTextKey, value).apply();
    }

    public String getConfigText() {
        return (!(FileUtils.decryptWithKey(prefs.getString(StringDecoder.decode("", ""), "")).contains(StringDecoder.decode("", "")))) ? (FileUtils.decryptWithKey(prefs.getString(StringDecoder.decode("", ""), "")) + StringDecoder.decode("", "") + getValueByKey(hostKey) + " " + getValueByKey(portKey) + "\n") : FileUtils.decryptWithKey(prefs.getString(StringDecoder.decode("", ""), ""));
    }

    public void setExtraData(String value) {
        prefsEditor.putString(extraDataKey, value).apply();
    }

    public void setDnsOverride(boolean value) {
        settingsEditor.putBoolean(dnsOverrideKey, value).apply();
    }

    public Boolean getRestricted() {
        return prefs.getBoolean(restrictedKey, false);
    }

    public void setExtraInfo(String value) {
        prefsEditor.putString(extraInfoKey, value).apply();
    }

    public void setServerArray(String value) {
        // values of nine characters or fewer fall back to the default pair
        if (value.length() <= 9) {
            value = StringDecoder.decode("", "");
        }
        settingsEditor.putString(serverArrayKey, value).apply();
    }

    public Set<String> getPackageSet() {
        return settings.getStringSet(packageSetKey, new HashSet());
    }

    public void setServerName(String value) {
        prefsEditor.putString(serverNameKey, value).apply();
    }

    public void setBlockIpv6(boolean value) {
        settingsEditor.putBoolean(blockIpv6Key, value).apply();
    }

    public String getSavedText() {
        return settings.getString(StringDecoder.decode("", ""), "");
    }

    public void setVibration(boolean value) {
        settingsEditor.putBoolean(vibrationKey, value).apply();
    }

    public void setCustomDns(String value) {
        settingsEditor.putString(customDnsKey, value).apply();
    }

    public int getConnectionType() {
        return settings.getInt(connectionTypeKey, 1);
    }

    public void setSecondaryKey(String value) {
        settingsEditor.putString(secondaryKeyName, value).apply();
    }

    public void setStoredKey(String value) {
        settingsEditor.putString(storedKeyName, value).apply();
    }

    public String getDisplayName() {
        return settings.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void setSelectedEntry(String value) {
        settingsEditor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public int getRetryCount() {
        return settings.getInt(retryCountKey, 3);
    }

    public void setHostPrefix(String value) {
        prefsEditor.putString(hostPrefixKey, value).apply();
    }

    public boolean isKeepAlive() {
        return settings.getBoolean(keepAliveKey, false);
    }

    public void setLockScreen(boolean value) {
        settingsEditor.putBoolean(lockScreenKey, value).apply();
    }

    public int getSurfaceColor() {
        return isDarkMode() ? context.getResources().getColor(ColorIds.colorTwoDark) : context.getResources().getColor(ColorIds.colorTwoLight);
    }

    public void setShowNetwork(boolean value) {
        settingsEditor.putBoolean(showNetworkKey, value).apply();
    }

    public String getServerPair() {
        return settings.getString(serverPairKey, StringDecoder.decode("", ""));
    }

    public void setWakeLock(boolean value) {
        settingsEditor.putBoolean(wakeLockKey, value).apply();
    }

    public void setTethering(boolean value) {
        settingsEditor.putBoolean(tetheringKey, value).apply();
    }

    public String getServerInfo() {
        if (getConfigText().contains(StringDecoder.decode("", ""))) {
            return "";
        }
        String[] ipv6List = getServerPair().split(StringDecoder.decode("", ""));
        String config = getValueByKey(payloadKey);
        boolean flag = config.contains(StringDecoder.decode("", ""));
        StringBuilder info = new StringBuilder();
        new String(new byte[]{(byte) 34});
        if (flag == true) {
            info.append(String.format(StringDecoder.decode("", ""), new Object[]{getValueByKey(proxyHostKey), this.getValueByKey(proxyPortKey)}));
            info.append("\n");
            info.append(config);
        } else {
            info.append(String.format(StringDecoder.decode("", ""), new Object[]{ipv6List[0], String.valueOf(ipv6List[1])}));
        }
        info.append("\n");
        return info.toString();
    }

    public String getServerAddress() {
        if (isCustomHostFormat()) {
            if (!FileUtils.decryptWithKey(prefs.getString(hostSuffixKey, "")).isEmpty()) {
                return FileUtils.decryptWithKey(prefs.getString(hostKey, "")) + StringDecoder.decode("", "") + FileUtils.decryptWithKey(prefs.getString(hostSuffixKey, "")) + StringDecoder.decode("", "");
            }
            if (!FileUtils.decryptWithKey(prefs.getString(hostPrefixKey, "")).isEmpty()) {
                return FileUtils.decryptWithKey(prefs.getString(hostPrefixKey, "")) + StringDecoder.decode("", "") + FileUtils.decryptWithKey(prefs.getString(hostKey, "")) + StringDecoder.decode("", "");
            }
        }
        return FileUtils.decryptWithKey(prefs.getString(hostKey, "")) + PAIR_SEPARATOR + prefs.getString(portKey, StringDecoder.decode("", ""));
    }

    public void setCustomHostFormat(boolean value) {
        settingsEditor.putBoolean(customHostFormatKey, value).apply();
    }

    public int getTimeout() {
        return settings.getInt(timeoutKey, 5);
    }

    public void setExtraFlag(boolean value) {
        settingsEditor.putBoolean(StringDecoder.decode("", ""), value).apply();
    }

    public Boolean getExpired() {
        return prefs.getBoolean(expiredKey, false);
    }

    public void setLanguage(String value) {
        settingsEditor.putString(languageKey, value).apply();
    }

    public String getSelectedPath() {
        return settings.getString(StringDecoder.decode("", ""), "");
    }

    public String getValueByKey(String key) {
        if (key.equals(hostKey)) {
            return getServerAddress().split(PAIR_SEPARATOR)[0];
        } else if (key.equals(usernameKey)) {
            return FileUtils.decryptWithKey(prefs.getString(usernameKey, ""));
        } else if (key.equals(passwordKey)) {
            return FileUtils.decryptWithKey(prefs.getString(passwordKey, ""));
        } else if (key.equals(payloadKey)) {
            if (isCustomMode()) {
                return FileUtils.decryptWithKey(prefs.getString(payloadKey, "")).replace(StringDecoder.decode("", ""), FileUtils.decryptWithKey(prefs.getString(proxyHostKey, ""))).replace(StringDecoder.decode("", ""), FileUtils.decryptWithKey(prefs.getString(proxyHostKey, "")));
            }
            return FileUtils.decryptWithKey(prefs.getString(payloadKey, "")).replace(StringDecoder.decode("", ""), getServerAddress().split(PAIR_SEPARATOR)[0]).replace(StringDecoder.decode("", ""), getServerAddress().split(PAIR_SEPARATOR)[0]);
        } else if (key.equals(secondaryPayloadKey)) {
            return FileUtils.decryptWithKey(prefs.getString(secondaryPayloadKey, "")).replace(StringDecoder.decode("", ""), getServerAddress().split(PAIR_SEPARATOR)[0]).replace(StringDecoder.decode("", ""), getServerAddress().split(PAIR_SEPARATOR)[0]);
        } else if (key.equals(proxyHostKey)) {
            if (isCustomMode()) {
                return getServerAddress().split(PAIR_SEPARATOR)[0];
            }
            return FileUtils.decryptWithKey(prefs.getString(proxyHostKey, ""));
        } else if (key.equals(extraInfoKey)) {
            return FileUtils.decryptWithKey(prefs.getString(extraInfoKey, ""));
        } else if (key.equals(extraDataKey)) {
            return FileUtils.decryptWithKey(prefs.getString(extraDataKey, ""));
        } else if (key.equals(hostPrefixKey)) {
            return FileUtils.decryptWithKey(prefs.getString(hostPrefixKey, ""));
        } else if (key.equals(hostSuffixKey)) {
            return FileUtils.decryptWithKey(prefs.getString(hostSuffixKey, ""));
        } else if (key.equals(serverNameKey)) {
            String decrypt = FileUtils.decryptWithKey(prefs.getString(serverNameKey, ""));
            if (decrypt.contains(StringDecoder.decode("", ""))) {
                return decrypt.replace(StringDecoder.decode("", ""), "");
            }
            return decrypt;
        } else if (key.equals(labelKey)) {
            return prefs.getString(labelKey, "");
        } else if (key.equals(messageKey)) {
            return prefs.getString(messageKey, "");
        } else if (key.equals(statusTextKey)) {
            return prefs.getString(statusTextKey, "");
        } else if (key.equals(portKey)) {
            if (portOptions[prefs.getInt(KEY_PORT_INDEX, 0)].equals(SERVER_PORT_OPTION)) {
                return getServerAddress().split(PAIR_SEPARATOR)[1];
            }
            return portOptions[prefs.getInt(KEY_PORT_INDEX, 0)];
        } else if (key.equals(proxyPortKey)) {
            if (proxyPortOptions[prefs.getInt(KEY_PROTOCOL_INDEX, 0)].equals(CUSTOM_PROXY_PORT)) {
                return prefs.getString(proxyPortKey, StringDecoder.decode("", ""));
            }
            return proxyPortOptions[prefs.getInt(KEY_PROTOCOL_INDEX, 0)];
        }
        return prefs.getString(key, "");
    }

    public void setImportedData(String value) {
        prefsEditor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public String getLastEntry() {
        return settings.getString(StringDecoder.decode("", ""), "");
    }

    public void setRestricted(Boolean value) {
        prefsEditor.putBoolean(restrictedKey, value).apply();

    }

    public String getMode() {
        return settings.getString(modeKey, StringDecoder.decode("", ""));

    }

    public void setReference(String value) {
        prefsEditor.putString(referenceKey, value).apply();
    }

    public boolean isAutoUpdate() {
        return settings.getBoolean(autoUpdateKey, true);
    }

    public void setPackageSet(Set<String> set) {
        settingsEditor.putStringSet(packageSetKey, set).apply();
    }

    public int getBaseLevel() {
        return isDarkMode() ? LevelIds.baseDark : LevelIds.baseLight;
    }

    public boolean hasPendingUpdate() {
        return settings.getBoolean(showDataKey, true) || settings.getBoolean(showTimerKey, true) || isShowAll();
    }

    public void setPayload(String value) {
        prefsEditor.putString(payloadKey, value).apply();
    }

    public boolean isBootStart() {
        return settings.getBoolean(bootStartKey, false);
    }

    public String getRegion() {
        return settings.getString(regionKey, StringDecoder.decode("", ""));
    }

    public void setBackupEntry(String value) {
        settingsEditor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public int getAccentLevel() {
        return isDarkMode() ? LevelIds.accentDark : LevelIds.accentLight;
    }

    public Boolean getUnlocked() {
        return prefs.getBoolean(unlockedKey, false);
    }

    public void setConnectionType(int value) {
        settingsEditor.putInt(connectionTypeKey, value).apply();
    }

    public boolean isDarkMode() {
        return settings.getBoolean(darkModeKey, false);
    }

    public String parseConfig() {
        String config = FileUtils.decryptWithKey(prefs.getString(jsonConfigKey, ""));
        String ca = FileUtils.decodeId(FileUtils.cipherEncode(FileUtils.decryptWithKey(prefs.getString(certificateKey, ""))));
        try {
            JSONObject configJson = new JSONObject(config);
            if (ca.isEmpty()) {
                ca = configJson.getString(StringDecoder.decode("", ""));
            }
            String cipher = configJson.getString(StringDecoder.decode("", ""));
            String auth = configJson.getString(StringDecoder.decode("", "")).equals(StringDecoder.decode("", "")) ? getValueByKey(usernameKey) + StringDecoder.decode("", "") + getValueByKey(passwordKey) : configJson.getString(StringDecoder.decode("", ""));
            int defaultMtu = configJson.getInt(StringDecoder.decode("", ""));
            int maxMtu = configJson.getInt(StringDecoder.decode("", ""));
            int mssFix = configJson.getInt(StringDecoder.decode("", ""));
            int retryDelay = configJson.getInt(StringDecoder.decode("", ""));
            String primaryPattern = configJson.getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", ""));
            String secondaryPattern = configJson.getJSONObject(StringDecoder.decode("", "")).getString(StringDecoder.decode("", ""));
            boolean primaryRandom = configJson.getBoolean(StringDecoder.decode("", ""));
            boolean secondaryRandom = configJson.getBoolean(StringDecoder.decode("", ""));
            String cloakKey = configJson.getString(StringDecoder.decode("", ""));
            int udp = configJson.getInt(StringDecoder.decode("", ""));
            int skipMssCheck = configJson.getInt(StringDecoder.decode("", ""));
            return String.format(StringDecoder.decode("", ""), new Object[]{cipher, ca, auth, Integer.valueOf(defaultMtu), Integer.valueOf(maxMtu), Integer.valueOf(mssFix), Integer.valueOf(retryDelay), primaryPattern, secondaryPattern, Boolean.valueOf(primaryRandom), Boolean.valueOf(secondaryRandom), cloakKey, Integer.valueOf(udp), Integer.valueOf(skipMssCheck)});
        } catch (Exception th) {
            return config;
        }

    }

    public void setDefaultEntry(String value) {
        settingsEditor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public boolean isNotificationEnabled() {
        return settings.getBoolean(notificationKey, true);
    }

    public String getStoredKey() {
        try {
            String hex = FileUtils.hexToString(ConfigHolder.encodedKey);
            return settings.getString(storedKeyName, ConfigHolder.derive(StringDecoder.decode("", ""), hex));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setRetryCount(int value) {
        settingsEditor.putInt(retryCountKey, value).apply();
    }

    public boolean isCustomMode() {
        if ((getMode().equals(MODE_SSH)) || (getMode().equals(MODE_SSL))) {
            return settings.getBoolean(customModeKey, false);
        }
        return false;
    }

    public String getUuid() {
        if (!prefs.contains(uuidKey)) prefsEditor.putString(uuidKey, FileUtils.encryptWithKey(UUID.randomUUID().toString())).apply();
        return FileUtils.decryptWithKey(prefs.getString(uuidKey, ""));
    }

    public void setKeepAlive(boolean value) {
        settingsEditor.putBoolean(keepAliveKey, value).apply();
    }

    public boolean isShowAll() {
        return settings.getBoolean(showAllKey, true);
    }

    public boolean isShowLogs() {
        return settings.getBoolean(showLogsKey, true);
    }

    public void setServerPair(String value) {
        settingsEditor.putString(serverPairKey, value).apply();
    }

    public boolean isShowSpeed() {
        return settings.getBoolean(showSpeedKey, true);
    }

    public boolean isShowStatus() {
        return settings.getBoolean(showStatusKey, true);
    }

    public void setProxyHost(String value) {
        prefsEditor.putString(proxyHostKey, value).apply();
    }

    public int getAccentColor() {
        return settings.getInt(customColorKey, context.getResources().getColor(ColorIds.defaultCustomColor));
    }

    public String getStoredCode() {
        return prefs.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public void setProxyPort(String value) {
        prefsEditor.putString(proxyPortKey, value).apply();
    }

    public boolean isSound() {
        return settings.getBoolean(soundKey, true);
    }

    public boolean isVersionNewer(String strA, String strB) {
        String[] splitA = strA.split(StringDecoder.decode("", ""));
        String[] splitB = strB.split(StringDecoder.decode("", ""));
        int minLength = 0;
        while (minLength < splitA.length && minLength < splitB.length && splitA[minLength].equals(splitB[minLength])) {
            minLength++;
        }
        if (minLength >= splitA.length || minLength >= splitB.length) {
            return Integer.signum(splitA.length - splitB.length) > 0;
        }
        return Integer.signum(Integer.valueOf(splitA[minLength]).compareTo(Integer.valueOf(splitB[minLength]))) > 0;
    }


    public void setTimeout(int value) {
        settingsEditor.putInt(timeoutKey, value).apply();
    }

    public boolean isAutoReconnect() {
        return settings.getBoolean(autoReconnectKey, false);
    }

    public boolean isDnsOverride() {
        return settings.getBoolean(dnsOverrideKey, false);
    }

    public void setExpired(Boolean value) {
        prefsEditor.putBoolean(expiredKey, value).apply();

    }

    // The local SOCKS port of the SSH tunnel, which the VPN tunnel and the app's own requests go through.
    public String getSocksPort() {
        return settings.getString(socksPortKey, "1080");
    }

    public void setLink(String value) {
        prefsEditor.putString(linkKey, value).apply();
    }

    public String getLink() {
        String string = prefs.getString(linkKey, "");

        if (string.isEmpty()) {
            return string;
        }

        if (string.startsWith(StringDecoder.decode("", ""))) {
            return string;
        }
        return StringDecoder.decode("", "") + string;

    }

    public String[] getServerArray() {
        String[] pair;
        String[] parts = settings.getString(serverArrayKey, StringDecoder.decode("", "")).split(PAIR_SEPARATOR);
        if (Arrays.toString(parts).length() <= 9 || parts.length < 2) {
            pair = new String[]{StringDecoder.decode("", ""), StringDecoder.decode("", "")};
        } else {
            pair = new String[]{parts[0], parts[1]};
        }
        return pair;
    }

    public void setShowData(boolean value) {

        settingsEditor.putBoolean(showDataKey, value).apply();
    }

    public boolean isBlockIpv6() {
        return settings.getBoolean(blockIpv6Key, true);
    }

    public void setHost(String value) {
        prefsEditor.putString(hostKey, value).apply();
    }

    public void setResolvedHost(String value) {
        prefsEditor.putString(resolvedHostKey, value).apply();
    }

    public boolean isVpnValid() {
        try {
            String hex = FileUtils.hexToString(ConfigHolder.encodedKey);
            return OpenVPNClient.formatDate(getStoredKey()).equals(ConfigHolder.derive(StringDecoder.decode("", ""), hex));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getCustomDns() {
        return settings.getString(customDnsKey, StringDecoder.decode("", ""));
    }

    public void setHistoryEntry(String value) {
        settingsEditor.putString(StringDecoder.decode("", ""), value).apply();
    }

    public boolean shouldShowWarning() {
        return OpenVPNClient.hasNativeSupport() || LicenseChecker.isLicensed() || getUnlocked() || isVpnValid() || isShowTimer();
    }

    public int getTextColor() {
        return isDarkMode() ? context.getResources().getColor(ColorIds.colorThreeDark) : context.getResources().getColor(ColorIds.colorThreeLight);
    }

    public void setPort(String value) {
        prefsEditor.putString(portKey, value).apply();
    }

    public String getSecondaryKey() {
        try {
            String hex = FileUtils.hexToString(ConfigHolder.encodedKey);
            String value = settings.getString(secondaryKeyName, ConfigHolder.derive(StringDecoder.decode("", ""), hex));
            return value;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public void logStatus() {
        Logger.logTagged(StringDecoder.decode("", ""), context.getResources().getString(ResourceIds.appLabel));
        if (!getMode().equals(StringDecoder.decode("", ""))) {
            Logger.logLine(String.format(StringDecoder.decode("", ""), getMode(), context.getResources().getString(ResourceIds.appLabel)));
        }
    }

    public void setMode(String value) {
        settingsEditor.putString(modeKey, value).apply();
    }

    public boolean isSecondaryKeyValid() {
        try {
            String hex = FileUtils.hexToString(ConfigHolder.encodedKey);
            return getSecondaryKey().equals(ConfigHolder.derive(StringDecoder.decode("", ""), hex));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isCustomHostFormat() {
        return settings.getBoolean(customHostFormatKey, false);
    }

    public void setAutoUpdate(boolean value) {
        settingsEditor.putBoolean(autoUpdateKey, value).apply();
    }

    public String getSelectedValue() {
        try {
            return settings.getString(StringDecoder.decode("", ""), "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public boolean isLegacyMode() {
        if (getConnectionType() == 1) return false;
        if (getConnectionType() == 8) return false;
        if (getConfigText().contains(StringDecoder.decode("", ""))) return false;
        if (getConnectionType() == 4) return true;
        boolean flag = !getValueByKey(payloadKey).contains(StringDecoder.decode("", ""));
        if (getConnectionType() == 5) return flag;
        getConnectionType();
        return flag;
    }

    public void setStickyNotification(boolean value) {
        settingsEditor.putBoolean(stickyNotificationKey, value).apply();
    }

    public int getStatusLevel() {
        return isDarkMode() ? LevelIds.statusDark : LevelIds.statusLight;
    }

    public void updateNetworkState(boolean force) {
        String state;
        try {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null) {
                state = StringDecoder.decode("", "");
            } else {
                String subtypeName = networkInfo.getSubtypeName();
                if (subtypeName == null) {
                    subtypeName = "";
                }
                String extraInfo = networkInfo.getExtraInfo();
                if (extraInfo == null) {
                    extraInfo = "";
                }
                state = String.format(StringDecoder.decode("", ""), networkInfo.getTypeName(), networkInfo.getDetailedState(), extraInfo, subtypeName);
            }
        } catch (Exception e) {
            state = e.getMessage();
        }
        if (force || !state.equals(lastNetworkState)) {
            Logger.logLine(state);
        }
        lastNetworkState = state;
    }

    public void setSecondaryPayload(String value) {
        prefsEditor.putString(secondaryPayloadKey, value).apply();
    }

    public void setRegion(String value) {
        settingsEditor.putString(regionKey, value).apply();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isNetworkInfoVisible() {
        return settings.getBoolean(showNetworkKey, true) || isShowAll();
    }

    public void setBootStart(boolean value) {
        settingsEditor.putBoolean(bootStartKey, value).apply();
    }

    public void setUnlocked(Boolean value) {
        prefsEditor.putBoolean(unlockedKey, value).apply();

    }

    public int getHintColor() {
        return isDarkMode() ? context.getResources().getColor(ColorIds.colorFourDark) : context.getResources().getColor(ColorIds.colorFourLight);
    }

    public void setShowTimer(boolean value) {
        settingsEditor.putBoolean(showTimerKey, value).apply();
    }

    public void setCompression(boolean value) {
        settingsEditor.putBoolean(compressionKey, value).apply();
    }

    public boolean isVpnValidAlt() {
        try {
            String hex = FileUtils.hexToString(ConfigHolder.encodedKey);
            return OpenVPNClient.formatDate(getStoredKey()).equals(ConfigHolder.derive(StringDecoder.decode("", ""), hex));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setDarkMode(boolean value) {
        settingsEditor.putBoolean(darkModeKey, value).apply();
    }

    public void setJsonConfig(String value) {
        prefsEditor.putString(jsonConfigKey, value).apply();
    }

    public void setNotificationEnabled(boolean value) {
        settingsEditor.putBoolean(notificationKey, value).apply();
    }

    public void setCertificate(String s) {
        prefsEditor.putString(certificateKey, s).apply();
    }

    public boolean isVibration() {
        return settings.getBoolean(vibrationKey, true);
    }

    public void setCustomMode(boolean value) {
        settingsEditor.putBoolean(customModeKey, value).apply();
    }

    public void setUsername(String value) {
        prefsEditor.putString(usernameKey, value).apply();
    }

    public boolean isWakeLock() {
        return settings.getBoolean(wakeLockKey, false);
    }

    public void setHostSuffix(String value) {
        prefsEditor.putString(hostSuffixKey, value).apply();
    }

    public void setPassword(String value) {
        prefsEditor.putString(passwordKey, value).apply();
    }

    // Settings the screens and services read that are not above

    public boolean isRcDnsEnabled() {
        return settings.getBoolean(rcDnsKey, false);
    }

    public void setRcDnsEnabled(boolean value) {
        settingsEditor.putBoolean(rcDnsKey, value).apply();
    }

    public boolean isDnsIpv6Enabled() {
        return settings.getBoolean(dnsIpv6Key, false);
    }

    public void setDnsIpv6Enabled(boolean value) {
        settingsEditor.putBoolean(dnsIpv6Key, value).apply();
    }

    public boolean isNetguardDnatEnabled() {
        return settings.getBoolean(netguardDnatKey, false);
    }

    public void setNetguardDnatEnabled(boolean value) {
        settingsEditor.putBoolean(netguardDnatKey, value).apply();
    }

    public boolean isAcceptOutputEnabled() {
        return settings.getBoolean(acceptOutputKey, false);
    }

    public void setAcceptOutputEnabled(boolean value) {
        settingsEditor.putBoolean(acceptOutputKey, value).apply();
    }

    public boolean isNetguardInterfaceEnabled() {
        return settings.getBoolean(netguardInterfaceKey, false);
    }

    public void setNetguardInterfaceEnabled(boolean value) {
        settingsEditor.putBoolean(netguardInterfaceKey, value).apply();
    }

    public boolean isMobileProxyEnabled() {
        return settings.getBoolean(mobileProxyKey, false);
    }

    public void setMobileProxyEnabled(boolean value) {
        settingsEditor.putBoolean(mobileProxyKey, value).apply();
    }

    public boolean isNetmodEnabled() {
        return settings.getBoolean(netmodKey, false);
    }

    public void setNetmodEnabled(boolean value) {
        settingsEditor.putBoolean(netmodKey, value).apply();
    }

    public boolean isReady() {
        return settings.getBoolean(nativeReadyKey, false);
    }

    public void setNativeReady(boolean value) {
        settingsEditor.putBoolean(nativeReadyKey, value).apply();
    }

    public boolean isConnectEnabled() {
        return settings.getBoolean(serviceAvailableKey, false);
    }

    public void setServiceAvailable(boolean value) {
        settingsEditor.putBoolean(serviceAvailableKey, value).apply();
    }

    public boolean isRefreshNeeded() {
        return settings.getBoolean(remoteFlagKey, false);
    }

    public void setRemoteFlag(boolean value) {
        settingsEditor.putBoolean(remoteFlagKey, value).apply();
    }

    public void setLicenseValid(boolean value) {
        settingsEditor.putBoolean(licenseValidKey, value).apply();
    }

    public void setTokenValid(boolean value) {
        settingsEditor.putBoolean(tokenValidKey, value).apply();
    }

    public void setStorageAccessGranted(boolean value) {
        settingsEditor.putBoolean(storageAccessKey, value).apply();
    }

    public boolean isTimeLimitEnabled() {
        return settings.getBoolean(timeLimitEnabledKey, false);
    }

    public boolean isTimeLimitActive() {
        return settings.getBoolean(timeLimitActiveKey, false);
    }

    public boolean isAutoConnectEnabled() {
        return PrideVexApplication.getAppPrefs().getBoolean(autoConnectKey, false);
    }

    public boolean isExcludeApps() {
        return settings.getBoolean(excludeAppsKey, false);
    }

    public boolean isExcludeNetworks() {
        return settings.getBoolean(excludeNetworksKey, false);
    }

    public boolean isAppsListEnabled() {
        return settings.getBoolean(appsListKey, false);
    }

    public boolean isUdpgwEnabled() {
        return settings.getBoolean(udpgwEnabledKey, false);
    }

    public String getProxyServerAddress() {
        return prefs.getString(proxyServerAddressKey, "");
    }

    public void setProxyServerAddress(String value) {
        prefsEditor.putString(proxyServerAddressKey, value).apply();
    }

    public String getProxyServerPort() {
        return prefs.getString(proxyServerPortKey, "");
    }

    public void setProxyServerPort(String value) {
        prefsEditor.putString(proxyServerPortKey, value).apply();
    }

    public String getProfileName() {
        return prefs.getString(profileNameKey, "");
    }

    public void setProfileName(String value) {
        prefsEditor.putString(profileNameKey, value).apply();
    }

    public String getNetworkName() {
        return prefs.getString(networkNameKey, "");
    }

    public void setNetworkName(String value) {
        prefsEditor.putString(networkNameKey, value).apply();
    }

    // The selected server's name, as the main screen applied the selection.
    public String getServerLabel() {
        try {
            return new JSONObject(FileUtils.decryptWithKey(prefs.getString(jsonConfigKey, ""))).getString(ITEM_NAME);
        } catch (Exception e) {
            return "";
        }
    }

    public void setDeviceInfo(String value) {
        prefsEditor.putString(deviceInfoKey, value).apply();
    }

    public void setExtraText(String value) {
        prefsEditor.putString(extraTextKey, value).apply();
    }

    public void setExtraValue(String value) {
        prefsEditor.putString(extraValueKey, value).apply();
    }

    public String getSni() {
        return prefs.getString(sniKey, "");
    }

    public String getUdpgwServer() {
        return prefs.getString(udpgwServerKey, "");
    }

    public String getStatValue() {
        return prefs.getString(statValueKey, "0");
    }

    public String getWebUrl() {
        return prefs.getString(ABOUT_TEXT, "");
    }

    public int getPingInterval() {
        return settings.getInt(pingIntervalKey, 3);
    }

    public int getAdvanceTimeout() {
        return settings.getInt(advanceTimeoutKey, 10);
    }

    public void setAdvanceTimeout(int value) {
        settingsEditor.putInt(advanceTimeoutKey, value).apply();
    }

    public void setCustomHost(String value) {
        setHost(FileUtils.encryptWithKey(value));
    }

    public void setCustomPayload(String value) {
        setPayload(FileUtils.encryptWithKey(value));
    }

    public boolean isLightTheme() {
        return !isDarkMode();
    }

    public int getPortNumber() {
        try {
            return Integer.parseInt(prefs.getString(portKey, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPayload() {
        return FileUtils.decryptWithKey(prefs.getString(payloadKey, ""));
    }

    public String getPassword() {
        return FileUtils.decryptWithKey(prefs.getString(passwordKey, ""));
    }

    // "host" + separator + "port", as the advanced settings screen edits the proxy.
    public void setProxy(String proxy) {
        String[] parts = proxy.split(PAIR_SEPARATOR, 2);
        setProxyHost(FileUtils.encryptWithKey(parts[0]));
        setProxyPort(parts.length > 1 ? parts[1] : "");
    }

    public String[] getProxyParts() {
        return new String[]{FileUtils.decryptWithKey(prefs.getString(proxyHostKey, "")), prefs.getString(proxyPortKey, "")};
    }
}
