/*
 * A lazily created singleton that builds the system's controllers, choosing some of them from
 * configuration flags, and keys each one by its MID in registration order. Its init registers the
 * commons-beanutils converters and then initializes every controller in that order. destory tears
 * them down in reverse order. The static typed getters look a controller up by MID, so a
 * controller that configuration left out comes back as null. getInstance is the entry point: it
 * constructs and initializes the manager on first use.
 */
package com.dortalor.controller;

import com.dortalor.call.remote.RemoteCallPoolFactory;
import com.dortalor.controller.impl.CacheController;
import com.dortalor.controller.impl.ClientController;
import com.dortalor.controller.impl.DAOController;
import com.dortalor.controller.impl.DebugController;
import com.dortalor.controller.impl.LoggerController;
import com.dortalor.controller.impl.ProcessController;
import com.dortalor.controller.impl.RemoteController;
import com.dortalor.controller.impl.ResourceController;
import com.dortalor.controller.impl.TaskController;
import com.dortalor.controller.impl.TokenController;
import com.dortalor.log.Logger;
import com.dortalor.startup.IStartUp;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.BooleanUtil;
import com.dortalor.util.StringUtil;
import com.dortalor.util.bean.DateConvert;
import com.dortalor.util.bean.DoubleConvert;
import com.dortalor.util.bean.IntegerConvert;
import com.dortalor.util.bean.LongConvert;
import com.dortalor.util.bean.ShortConvert;
import com.dortalor.util.bean.StringConvert;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * 
 * The class name is ControllerManager
 * 
 */
public final class ControllerManager implements IStartUp {
	private static Logger logger = Logger.getLogger(ControllerManager.class);
	/**
	 * These settings are read once, when the class loads, so configuration changes after that have
	 * no effect on which controllers are built.
	 */
	private static final String EVENT_TASK_CALL = SystemConfigHelper.getInstance().getStrEventTaskCall();
	private static final String EVENT_STORE_LOGGER = SystemConfigHelper.getInstance().getStrEventStoreLogger();
	private static final String EVENT_CACHE = SystemConfigHelper.getInstance().getStrEventCache();
	private static final String CONFIG_FILE_LOCATION = SystemConfigHelper.getInstance().getStrCfgConfigPath();
	private static final String EVENT_REMOTE_CALL = SystemConfigHelper.getInstance().getStrEventRemoteCall();

	/**
	 * volatile so a thread that sees a non-null factory also sees the fields the constructor set.
	 */
	private static volatile ControllerManager factory = null;
	/**
	 * A LinkedHashMap keeps registration order, which initController follows forwards and
	 * destoryController follows backwards.
	 */
	private Map<String, IController> controls = null;
	private ClientController clientController = null;

	/**
	 * Becomes true once init has run, even if a controller's init threw.
	 */
	private volatile boolean isInit = false;

	private ControllerManager() {
		// Set before the remote server and client factories are created, so Java networking
		// prefers IPv4 addresses.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		controls = new LinkedHashMap<String, IController>();
		// The remote call server is registered only when the remote-call flag is on; otherwise
		// getRemoteController returns null.
		if (BooleanUtil.getboolean(EVENT_REMOTE_CALL)) {
			register(new RemoteController());
		}

		// 初始化远程调用客户客户端调用工厂
		register(clientController = new ClientController());

		// The DAO controller is built only when a Hibernate configuration path is set.
		if (!StringUtil.isEmpty(CONFIG_FILE_LOCATION)) {
			register(new DAOController());
			logger.info("System  Event DAO Start!");
		}

		// Task and logger controllers pass true as the fallback, and the cache passes false, so an
		// unset task or logger flag still starts them while an unset cache flag leaves the cache
		// off.
		if (BooleanUtil.getboolean(EVENT_TASK_CALL, true)) {
			register(new TaskController());
			logger.info("System  Timer Task Start!");
		}

		if (BooleanUtil.getboolean(EVENT_STORE_LOGGER, true)) {
			register(new LoggerController());
			logger.info("System  Logger Task Start!");
		}

		if (BooleanUtil.getboolean(EVENT_CACHE, false)) {
			register(new CacheController());
			logger.info("System  Event Cache  Star!");
		}

		// Process, resource and token controllers are registered unconditionally, so their getters
		// never return null after startup.
		register(new ProcessController());

		register(new ResourceController());

		register(new TokenController());

		// Registered last, the debug controller is initialized after all the others and destroyed
		// first.
		if (SystemConfigHelper.getInstance().isDebug()) {
			register(new DebugController());
		}
	}

	/**
	 * Returns null for a MID that was never registered or has been unregistered.
	 */
	private IController getController(String mid) {
		return controls.get(mid);
	}

	/**
	 * 根据当前的IP端口号查找对应的工厂
	 * 
	 * @param ip
	 * @param port
	 * @return
	 */
	public RemoteCallPoolFactory getRemotePoolFactory(String ip, int port) {
		// The client controller is always registered, so this delegation has a factory to ask.
		return clientController.getCallFactory().getPoolFactory(ip, port);
	}

	/**
	 * Like each typed getter below, this casts whatever is stored under the MID; a controller that
	 * configuration skipped yields null.
	 */
	public static RemoteController getRemoteController() {
		return (RemoteController) getInstance().getController(RemoteController.MID);
	}

	public static LoggerController getLoggerController() {
		return (LoggerController) getInstance().getController(LoggerController.MID);
	}

	public static ProcessController getProcessController() {
		return (ProcessController) getInstance().getController(ProcessController.MID);
	}

	public static ResourceController getResourceController() {
		return (ResourceController) getInstance().getController(ResourceController.MID);
	}

	public static DAOController getDAOController() {
		return (DAOController) getInstance().getController(DAOController.MID);
	}

	public static TaskController getTaskController() {
		return (TaskController) getInstance().getController(TaskController.MID);
	}

	public static TokenController getTokenController() {
		return (TokenController) getInstance().getController(TokenController.MID);
	}

	public static CacheController getCacheController() {
		return (CacheController) getInstance().getController(CacheController.MID);
	}

	/**
	 * Synchronized check and create: only the first caller constructs and initializes, and later
	 * callers that were blocked then find factory set.
	 */
	private synchronized static void initInstance() {
		if (factory == null) {
			factory = new ControllerManager();
			factory.init();
		}
	}

	/**
	 * A controller whose MID is already present replaces the old one and takes over its position
	 * in the order.
	 */
	public void register(IController controller) {
		controls.put(controller.getMID(), controller);
	}

	/**
	 * Removing a controller does not call its destory; the caller owns that.
	 */
	public void unRegister(String mid) {
		IController controller = controls.remove(mid);
		if (controller != null) {
			controls.remove(controller);
		}
	}

	/**
	 * A failure here is logged rather than thrown, so the controllers are still initialized.
	 */
	private void initRegister() {
		try {
			ConvertUtils.register(new DateConvert(), Date.class);
			ConvertUtils.register(new DoubleConvert(), Double.class);
			ConvertUtils.register(new IntegerConvert(), Integer.class);
			ConvertUtils.register(new ShortConvert(), Short.class);
			ConvertUtils.register(new LongConvert(), Long.class);
			ConvertUtils.register(new StringConvert(), String.class);
		} catch (Exception e) {
			logger.error("Can't ConvertUtils Config  Cause By " + e.getMessage(), e);
		}
	}

	/**
	 * If one controller's init throws, the exception stops the loop and controllers later in the
	 * order are not initialized.
	 */
	private void initController() {
		for (IController control : controls.values()) {
			control.init();
		}
	}

	/**
	 * The values are copied into a list so the loop can walk them by index from last to first,
	 * e.g. Token, Resource, Process and so on back to the first one registered.
	 */
	private void destoryController() {
		List<IController> list = new ArrayList<IController>(controls.values());
		IController control = null;
		for (int i = list.size() - 1; i > -1; i--) {
			control = list.get(i);
			if (control != null) {
				control.destory();
			}
		}
	}

	public static ControllerManager getInstance() {
		// Until init has finished, other threads wait for it in initInstance; the thread running
		// init gets the manager at once.
		if (factory == null || !factory.isInit) {
			initInstance();
		}
		return factory;
	}

	/**
	 * Because isInit is set in finally, a failed init is not retried by later calls, though its
	 * exception still reaches the caller.
	 */
	@Override
	public synchronized void init() {
		if (!isInit) {
			try {
				initRegister();
				initController();
			} finally {
				isInit = true;
			}
		}
	}

	/**
	 * Does nothing if init never ran.
	 */
	public synchronized void destory() {
		if (isInit) {
			destoryController();
		}
	}
}
