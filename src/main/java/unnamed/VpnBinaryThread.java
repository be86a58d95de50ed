package unnamed;

import android.content.Intent;

import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.StreamGobbler;
import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.VpnUtils;
import app.pridevex.vpncore.ipowersshvpn.service.PrideVexService;
import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;


import java.io.File;
import java.net.InetAddress;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vpn 核心线程
 */
public class VpnBinaryThread extends Thread implements StringConstants {


    public static final String TAG = StringDecoder.decode("", "");

    public final PrideVexService service;
    public static VpnSettings settings;
    public Process process;

    public final StopListener stopCallback;
    public File binaryFile;

    public VpnBinaryThread(PrideVexService service, StopListener callback) {
        this.service = service;
        VpnBinaryThread.settings = VpnSettings.getInstance(service);
        this.stopCallback = callback;
    }

    /**
     * @param line 从进程的 标准输出流/错误流 获取的文本
     */
    private void handleOutputLine(String line) {

        if(line.contains(StringConstants.BINARY_CONNECTED_MARKER)) {

            VpnStatus.updateState(StringConstants.STATE_CONNECTED, service.getResources().getString(StringRes.stateConnected));

            String finalCommand = line.split(StringConstants.BINARY_TEXT_SEPARATOR)[1];
            log(
                    finalCommand
                            .replace(
                                    settings.getValueByKey(StringConstants.hostKey),
                                    FileUtils.maskText(settings.getValueByKey(StringConstants.hostKey))
                            )
                            .replace(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            )
                            .replace(
                                    StringDecoder.decode("", ""),
                                    ""
                            )
                            .replace(
                                    StringDecoder.decode("", ""),
                                    " "
                            )
            );

            log(
                    String.format(
                            StringDecoder.decode("", ""),
                            settings.getMode(),
                            service.getResources().getString(StringRes.stateConnected)
                    )
            );

            this.service.toggleTunnelService(true);

        } else if(line.toLowerCase().contains(StringDecoder.decode("", ""))) {

            String success = StringDecoder.decode(
                    "" +
                            "",
                    ""
            );

            log(success);

            service.startService(
                    new Intent(service, PrideVexService.class)
                            .setAction(StringDecoder.decode(
                                    "",
                                    ""))
                            .putExtra(
                                    StringDecoder.decode("", ""),
                                    service.getResources().getString(StringRes.restartMessage)
                            )
            );

        } else if(line.toLowerCase().contains(StringConstants.BINARY_STOPPED_MARKER)) {
            VpnStatus.resetState();
            log(settings.getMode() + StringDecoder.decode("", ""));
            this.stopCallback.onStopped();
            interrupt();
        } else if(line.contains(StringDecoder.decode("", ""))) {
            VpnStatus.resetState();
            log(
                    StringDecoder.decode(
                    "",
                    ""));
            this.stopCallback.onStopped();
            interrupt();
        }

    }

    public static void writeFile(File file, String text) {
        try {
            if(!file.exists()){
                file.createNewFile();
            }

            try (Writer writer = new FileWriter(file, false)) {
                writer.write(text);
            }
        }
        catch (IOException ignore) {}
    }

    public void log(String line){
        if(Preferences.isLoggingEnabled(this.service) && VpnStatus.isLogEnabled()){
            VpnStatus.logInfo(line);
        }
    }

    public final File writeConfigFiles(File cacheDir, String configText){


        // 输出 JSON 配置文件
        File file = new File(cacheDir, StringConstants.BINARY_CONFIG_NAME);
        if (file.exists()) {
            file.delete();
        }
        writeFile(file, configText);

        File locFile = new File(cacheDir,
                StringDecoder.decode(
                "",
                "")
        );
        try {
            if (!locFile.exists()) {
                locFile.createNewFile();
            }
        }
        catch (Exception ignore) {}
        return file;
    }

    /**
     * 重写 Thread 中中断的方法。Thread中并没有对相关销毁操作进行
     * 具体实现，因此，重中断方法中，对相关资源进行回收和释放。
     */
    @Override public void interrupt() {
        try {
            if (this.process != null) {
                this.process.destroy();
                this.process = null;
            }
        } catch (Exception ignored) {}

        try {
            if (this.binaryFile != null) {
                VpnUtils.killProcess(this.binaryFile);
                this.binaryFile = null;
            }
        } catch (Exception ignored) {}

        super.interrupt();
    }

    /**
     * 重写 Thread会在运行时调用的方法。此方法中，处理
     * 启动Vpn 的本地代码。
     */
    @Override public void run() {
        try {
            // 记录启动Vpn 本地服务时调用的命令。
            StringBuilder command = new StringBuilder();

            /*
             * 获取 Vpn 二进制文件，若文件不存在，则直接返回；
             */
            String nativeLibraryDir = service.getApplicationInfo().nativeLibraryDir;
            if (null == nativeLibraryDir) {
                return;
            } else {
                this.binaryFile = new File(nativeLibraryDir, StringConstants.BINARY_NAME);
            }

            if (!this.binaryFile.exists()) {
                return;
            }

            /*
             * 根据Vpn Config 信息，构建响应的Vpn-client 命令。
             * Vpn-client 命令会由 Vpn内核的二进制文件执行；
             * 构建Vpn-client 命令时，先将Vpn Config 转换为 JSON 格式文本，
             * 之后，通过 JSON文本构建 Vpn-client 命令，再将JSON 文本 输出
             * 到应用的 files 目录下，以便于后续执行 Vpn-client 命令时，使用。
             */
            String configText = settings.parseConfig();
            JSONObject config = new JSONObject(configText);

            String sshUrl = config.getString(StringConstants.ITEM_ADDRESS);
            sshUrl = sshUrl.split(StringConstants.PAIR_SEPARATOR)[0];

            String rawURL = sshUrl.replace(
                    StringDecoder.decode(
                            "",
                            ""),
                    settings.getValueByKey(StringConstants.hostKey));

            rawURL = InetAddress.getByName(rawURL).getHostAddress();

            String proxyIPAndPort = rawURL +
                    StringDecoder.decode(
                    "",
                    "") + config.getString(StringConstants.ITEM_ADDRESS)
                    .split(StringConstants.PAIR_SEPARATOR)[1];

            config.put(StringConstants.ITEM_ADDRESS, proxyIPAndPort);

            configText = config.toString();

            // rawURL 加密
            settings.setResolvedHost(FileUtils.encryptWithKey(rawURL));

            File configFile = writeConfigFiles(this.service.getFilesDir(), configText);

            // 加入内核文件路径
            command.append(this.binaryFile.getCanonicalPath());

            // 加入配置文件
            command.append(StringConstants.BINARY_CONFIG_OPTION + configFile.getPath() + StringConstants.BINARY_COMMAND_END);

            /*
            * 执行 Vpn-client 命令。在 Android中，可使用 Runtime类，
            * 执行命令。
             */
            this.process = Runtime.getRuntime().exec(command.toString());
            Process started = this.process;
            if (null == this.process) {
                return;
            } else {

                String startOk = StringDecoder.decode(
                        "",
                        ""
                );
                VpnStatus.updateState(startOk, service.getResources().getString(StringRes.stateStarting));

                StreamGobbler.OnLineListener listener = this::handleOutputLine;
                StreamGobbler out = new StreamGobbler(this.process.getInputStream(), listener);
                StreamGobbler err = new StreamGobbler(this.process.getErrorStream(), listener);
                out.start();
                err.start();

                started.waitFor();
            }

        } catch (IOException | InterruptedException e){
            // The engine could not start: the session ends, as when a start fails.
            if (e instanceof IOException) this.service.stopVpn();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Vpn 进程停止时的回调 */
    public interface StopListener {

        /**
         * 停止监听方法，处理 Vpn服务停止处理逻辑。
         */
        void onStopped();
    }
}
