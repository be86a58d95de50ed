package app.pridevex.vpncore.ipowersshvpn.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import app.pridevex.vpncore.ipowersshvpn.core.CIDRIP;
import app.pridevex.vpncore.ipowersshvpn.core.NetworkSpace;
import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.Pdnsd;
import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.Tun2Socks;
import app.pridevex.vpncore.ipowersshvpn.core.vpnutils.VpnUtils;


import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.VpnSettings;

public class VPNTunnelService extends VpnService implements StringConstants
{
	public static final String ACTION_START = StringDecoder.decode("", "");
	public static final String ACTION_STOP = StringDecoder.decode("", "");
	public static final String tunnelAddress = StringDecoder.decode("", "");
	public VpnSettings settings;
	public Thread tunnelThread;
	public AtomicReference<ParcelFileDescriptor> tunDescriptor;
	public AtomicBoolean startInProgress;
	public Tun2Socks tun2SocksWorker;
	public Pdnsd dnsProxy;
	public VpnUtils.PrivateAddress privateAddress;
	public NetworkSpace networkSpace;
	public int mtu = 1500;
	public final AtomicBoolean connected = new AtomicBoolean(false);
	public final IBinder binder = new LocalBinder();

	private void logStatus(String text)
	{
		String str = settings.getValueByKey(StringConstants.hostKey);
		String str2 = settings.getValueByKey(StringConstants.pathConstant37);
		String str3 = settings.getValueByKey(StringConstants.pathConstant33);

		if (!text.contains(str) || !text.contains(str2) || !text.contains(str3))
		{
			Logger.logLine(text);
		}
	}

	public final void restartPrideVex()
	{
		if (connected.get())
		{
			logStatus(StringDecoder.decode("", ""));
		}

		stopTunnelAsync();

		if (Logger.isServiceRestartEnabled())
		{
			Intent intent = new Intent(this, PrideVexService.class)
							.setAction(PrideVexService.ACTION_RECONNECT)
							.putExtra(PROFILE_EXTRA, getResources().getString(ResourceIds.serviceExtraText));
			startService(intent);
		}
	}

	public final String resolveServerAddress()
	{
		try
		{
			if (settings.getMode().equals(StringDecoder.decode("", "")))
			{
				return settings.getValueByKey(StringConstants.hostKey);
			}

			if (settings.getMode().equals(StringDecoder.decode("", "")))
			{
				return null;
			}

			String sni = settings.getValueByKey(StringConstants.hostKey);
			if (settings.getConnectionType() == 3)
			{
				sni = settings.getValueByKey(StringConstants.pathConstant37);
			}

			InetAddress addr = InetAddress.getByName(
				settings.getMode().equals(StringDecoder.decode("", "")) &&
				!settings.getSni().equals(StringDecoder.decode("", "")) ?
				settings.getValueByKey(StringConstants.hostKey) : sni);
			return addr.getHostAddress();
		}
		catch (UnknownHostException ignored)
		{
		}
		return null;
	}

	public final void stopTunnel()
	{
		// when this mode is active, the stop message is not logged
		boolean quietStop = settings.getMode().equals(StringDecoder.decode("", ""));

		try
		{
			if (tun2SocksWorker != null)
			{
				tun2SocksWorker.interrupt();
				tun2SocksWorker = null;
			}
		}
		catch (Exception ignored)
		{
		}

		try
		{
			if (dnsProxy != null)
			{
				dnsProxy.interrupt();
				dnsProxy = null;
			}
		}
		catch (Exception ignored)
		{
		}

		try
		{
			ParcelFileDescriptor old = tunDescriptor.getAndSet(null);
			if (old != null)
			{
				old.close();
			}
		}
		catch (Exception ignored)
		{
		}

		try
		{
			if (tunnelThread != null)
			{
				tunnelThread.interrupt();
				tunnelThread = null;
			}
		}
		catch (Exception ignored)
		{
		}

		if (connected.get() && !quietStop)
		{
			logStatus(StringDecoder.decode("", ""));
		}
		connected.set(false);
	}

	public final void startTunnelSafely(final boolean isDnsViaProxy, final String[] dnsList, final String proxyHostname, final boolean enableAppsList, final boolean excludeListedApps, final Set<String> appsList, final boolean excludeExtraNetworks, final boolean disallowThisPackage)
	{
		try
		{
			establishTunnel(isDnsViaProxy, dnsList, proxyHostname, enableAppsList, excludeListedApps, appsList, excludeExtraNetworks, disallowThisPackage);
		}
		catch (Exception excp)
		{
			restartPrideVex();
		}
	}

	public final String[] getDnsServers()
	{
		if (settings.isDnsOverride())
		{
			return settings.getServerArray();
		}
		return new String[]{VpnUtils.getNetworkDnsServer(this).get(0)};
	}

	public final boolean startWorkers(String tunnelName, String[] dnsServers, boolean isDnsViaProxy, String serverAddr, boolean isServerPortDiffers)
	{
		if (!startInProgress.compareAndSet(false, true))
		{
			restartPrideVex();
			return false;
		}

		ParcelFileDescriptor desc = tunDescriptor.get();

		if (desc == null)
		{
			restartPrideVex();
			return false;
		}

		String pdnsdAddr = null;
		if (isDnsViaProxy)
		{
			int pdnsdport = VpnUtils.findAvailablePort(8091, 10);
			pdnsdAddr = String.format(StringDecoder.decode("", ""), privateAddress.mIpAddress, pdnsdport);
			dnsProxy = new Pdnsd(this, dnsServers, 53, privateAddress.mIpAddress, pdnsdport);
			dnsProxy.start();
		}

        tun2SocksWorker = new Tun2Socks(this, desc, mtu, privateAddress.mRouter, tunnelAddress, tunnelName,
                                        serverAddr, pdnsdAddr, isServerPortDiffers);
        tun2SocksWorker.start();
		return true;
	}

	public final void establishTunnel(final boolean isDnsViaProxy, final String[] dnsServers, final String proxyHostname, final boolean enableAppsList, final boolean excludeListedApps, final Set<String> appsList, final boolean excludeExtraNetworks, final boolean disallowThisPackage) throws Exception
	{
		boolean isServerPortDiffers = false;
		String tunnelName = StringDecoder.decode("", "") + settings.getSocksPort();

		String serverAddr = null;
		if (settings.isUdpgwEnabled())
		{
			serverAddr = settings.getUdpgwServer();
		}

		isServerPortDiffers = (isDnsViaProxy && serverAddr == null) || (!isDnsViaProxy && serverAddr != null);

		StringBuilder tunnelled = new StringBuilder(StringDecoder.decode("", ""));
		StringBuilder bypassed = new StringBuilder(StringDecoder.decode("", ""));
		NetworkSpace.IpAddress multicast = null;
		privateAddress = VpnUtils.selectPrivateAddress();

		if (proxyHostname != null)
		{
			String[] proxies = proxyHostname.split(StringDecoder.decode("", ""));
			for (String proxy : proxies)
			{
				proxy = proxy.trim();
				try
				{
					InetAddress ip = InetAddress.getByName(proxy);

					if (ip instanceof Inet4Address)
					{
						networkSpace.addIP(new CIDRIP(proxy, 32), false);
					}
					else
					{
						logStatus(StringDecoder.decode("", "") + proxy);
					}
				}
				catch (Exception ignored)
				{
					logStatus(StringDecoder.decode("", "") + proxy + StringDecoder.decode("", ""));
				}
			}
		}

		Locale prev = Locale.getDefault();
		// decoded value is not used
		StringDecoder.decode("", "");
		Locale.setDefault(new Locale(StringDecoder.decode("", "")));

		try
		{
			Builder builder = new Builder()
							  .addAddress(privateAddress.mIpAddress, privateAddress.mPrefixLength);

			CIDRIP multicastIP = new CIDRIP(StringDecoder.decode("", ""), 0);
			networkSpace.addIP(multicastIP, true);

			multicastIP = new CIDRIP(StringDecoder.decode("", ""), 8);
			networkSpace.addIP(multicastIP, false);

			multicastIP = new CIDRIP(privateAddress.mSubnet, privateAddress.mPrefixLength);
			networkSpace.addIP(multicastIP, false);

			if (excludeExtraNetworks)
			{
				multicastIP = new CIDRIP(StringDecoder.decode("", ""), 23);
				networkSpace.addIP(multicastIP, false);

				multicastIP = new CIDRIP(StringDecoder.decode("", ""), 24);
				networkSpace.addIP(multicastIP, false);

				multicastIP = new CIDRIP(StringDecoder.decode("", ""), 24);
				networkSpace.addIP(multicastIP, false);
			}

			for (String server : dnsServers)
			{
				try
				{
					builder = builder.addDnsServer(server);

					multicastIP = new CIDRIP(server, 32);
					networkSpace.addIP(multicastIP, isDnsViaProxy);
				}
				catch (IllegalArgumentException ex)
				{
					logStatus(String.format(StringDecoder.decode("", ""), server, ex.getLocalizedMessage()));
				}
			}

			String version = Build.VERSION.RELEASE;

			builder.setMtu(mtu);

			Iterator<NetworkSpace.IpAddress> it = networkSpace.getNetworks(true).iterator();
			while (it.hasNext())
			{
				multicast = it.next();
				String str = String.format(StringDecoder.decode("", ""), multicast.getIPv4Address(), Integer.valueOf(multicast.networkMask));
				tunnelled.append(str).append(LIST_SEPARATOR);
			}
			tunnelled.deleteCharAt(tunnelled.lastIndexOf(LIST_SEPARATOR));

			it = networkSpace.getNetworks(false).iterator();

			while (it.hasNext())
			{
				multicast = it.next();
				String str = String.format(StringDecoder.decode("", ""), multicast.getIPv4Address(), Integer.valueOf(multicast.networkMask));
				bypassed.append(str).append(LIST_SEPARATOR);
			}
			bypassed.deleteCharAt(bypassed.lastIndexOf(LIST_SEPARATOR));

			logStatus(tunnelled.toString());
			logStatus(proxyHostname == null ? bypassed.toString() : bypassed.toString().replace(proxyHostname, StringDecoder.decode("", "")));

			multicastIP = new CIDRIP(StringDecoder.decode("", ""), 3);
			multicast = new NetworkSpace.IpAddress(multicastIP, true);

			for (NetworkSpace.IpAddress route : networkSpace.getPositiveIPList())
			{
				try
				{
					if (multicast.containsNet(route))
					{
						logStatus(StringDecoder.decode("", "") + route);
						continue;
					}
					builder.addRoute(route.getIPv4Address(), route.networkMask);
				}
				catch (IllegalArgumentException ex)
				{
					logStatus(StringDecoder.decode("", "") + route + " " + ex.getLocalizedMessage());
				}
			}

			if (disallowThisPackage)
			{
				builder.addDisallowedApplication(getPackageName());
			}

			if (enableAppsList)
			{
				Iterator<String> apps = appsList.iterator();

				while (apps.hasNext())
				{
					String app = apps.next();
					String msg;

					try
					{
						if (excludeListedApps)
						{
							builder.addDisallowedApplication(app);
							msg = String.format(StringDecoder.decode("", ""), app);
						}
						else
						{
							builder.addAllowedApplication(app);
							msg = String.format(StringDecoder.decode("", ""), app);
						}

						logStatus(msg);
					}
					catch (PackageManager.NameNotFoundException notfound)
					{
						logStatus(StringDecoder.decode("", "") + app + StringDecoder.decode("", ""));
					}
				}
			}

			String sessionName = getString(ResourceIds.sessionName);

			ParcelFileDescriptor descriptor = builder.setSession(String.format(StringDecoder.decode("", ""), sessionName, settings.getDisplayName())).setConfigureIntent(VpnSettings.getPendingIntent(this)).establish();

			if (descriptor == null)
			{
				restartPrideVex();
			}
			else
			{
				tunDescriptor.set(descriptor);

				startInProgress.set(false);

				if (startWorkers(tunnelName, dnsServers, isDnsViaProxy, serverAddr, isServerPortDiffers))
				{
					networkSpace.clear();
					connected.set(true);
					logStatus(StringDecoder.decode("", ""));
				}
			}
		}
		catch (IllegalArgumentException | SecurityException | IllegalStateException ex)
		{
			throw new Exception(StringDecoder.decode("", ""), ex);
		}
		finally
		{
			Locale.setDefault(prev);
		}
	}

	public final void stopTunnelAsync()
	{
		new Thread(this::stopTunnel).start();
	}

	public final void startTunnelAsync()
	{
		if (tunnelThread != null)
		{
			tunnelThread.interrupt();
			tunnelThread = null;
		}

		final boolean excludeExtraNetworks = settings.isExcludeNetworks();
		final boolean disallowThisPackage = settings.getMode().equals(StringDecoder.decode("", ""));
		final boolean enableAppsList = settings.isAppsListEnabled();
		final boolean excludeListedApps = settings.isExcludeApps();
		final boolean isDnsViaProxy = settings.isDnsOverride();
		final String[] dnsServers = getDnsServers();
		final String proxyHostname = resolveServerAddress();
		final Set<String> appsList = settings.getPackageSet();

		tunnelThread = new Thread(() -> VPNTunnelService.this.startTunnelSafely(isDnsViaProxy, dnsServers, proxyHostname, enableAppsList, excludeListedApps, appsList, excludeExtraNetworks, disallowThisPackage));

		tunnelThread.start();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		String action = intent.getAction();
		if (action != null && action.equals(ACTION_START))
		{
			return binder;
		}
		return super.onBind(intent);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		settings = VpnSettings.getInstance(this);
		tunDescriptor = new AtomicReference<>();
		startInProgress = new AtomicBoolean(false);
		networkSpace = new NetworkSpace();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String message = null;
		if (intent != null)
		{
			String action = intent.getAction();
			if (action != null)
			{
				if (action.equals(ACTION_START))
				{
					logStatus(StringDecoder.decode("", ""));
					startTunnelAsync();
					return START_STICKY;
				}
				else if (action.equals(ACTION_STOP))
				{
					stopTunnelAsync();
					return START_STICKY;
				}
				else
				{
					message = StringDecoder.decode("", "") + action;
				}
			}
			else
			{
				message = StringDecoder.decode("", "");
			}
		}
		else
		{
			message = StringDecoder.decode("", "");
		}
		logStatus(message);
		return START_STICKY;
	}

	public class LocalBinder extends Binder
	{
	}

}
