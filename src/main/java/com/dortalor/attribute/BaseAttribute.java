/*
 * Shared string constants, mostly keys for request and response maps, plus a few fixed values such
 * as a date pattern and default user and role names. SystemAttribute extends this class, so every
 * constant here can also be reached through it. Several constants hold the same string, so code
 * that compares only values cannot tell them apart.
 */
package com.dortalor.attribute;

public class BaseAttribute
{

	/**
	 * RESULT, LIST and DATA are plain keys with no leading underscore; CallAction.setParameters
	 * stores its whole argument under DATA.
	 */
	public static final String RESULT = "result";
	public static final String LIST = "list";
	public static final String DATA = "data";

	/** 分页修正list key */
	public static final String PAGELIST = "pagelist";

	/** Event Process 容器key */
	public final static String PROCESS_ID = "_processId";

	/** Event Response */
	public final static String RESPONSE = "_response";

	/** Event Process */
	public final static String PROCESS = "_process";

	/** Event ProcessStatus */
	public final static String PROCESS_STATUS = "_processStatus";

	/** Event 调用的key */
	public final static String HANDLE_KEY = "_handleKey";

	/** 定时Event 调用的key */
	public final static String FUTURE_EXECUTE_KEY = "_futureExecuteKey";

	/** Event 结果返回前台的key */
	public final static String EXECUTE_TYPE_KEY = "_ExecuteTypeKey";

	/** 错误消息key */
	public final static String GLOBALS_ERRORS = "_errors";

	/** 提示消息key */
	public final static String GLOBALS_PRINTS = "_prints";

	/** cookie key */
	public final static String GLOBALS_COOKIES = "_cookies";

	/** Event 调用失败的错误key */
	public final static String ERROR = "error";

	public static final String EVENT_LOG = "_eventLog";

	/** Event 调用业务异常的错误key */
	public final static String APP_ERROR = "appError";

	/** Event 调用系统级异常的错误key */
	public final static String SYSTEM_ERROR = "sysError";

	/** Event 调用顺序key */
	public final static String SEQUENCE = "_sequence";

	/** Event 调用用户IP地址 */
	public final static String REQUEST_USER_IP = "_request_user_ip";

	/** Event 调用查找记录个数key */
	public final static String NUMBER = "_number";

	/** Event 调用排序字段key */
	public final static String ORDERBY = "_orderby";

	/** Event 调用排序字段key */
	public final static String ORDER = "order";

	/** Event 调用排序方法key */
	public final static String DESC = "_desc";

	/** Event SQL拼写逻辑方法key */
	public final static String ANDOR = "_andor";

	/** 分页的key */
	public final static String PAGE = "_page";

	/** 页面唯一标识符 */
	public final static String PAGE_UUIDS = "_pageUUIDS";

	/** request中的参数map存储的Key */
	public final static String MAP = "map";

	/** 消息Key */
	public static final String MESSAGE = "message";

	/** 命令key */
	public static final String COMMAND = "command";

	/** 远程调用 */
	public static final String REMOTE_CALL = "remoteCall";

	public static final String SUCCESS = "success";
	public static final String URL = "url";

	public static final String LOGON_USER = "user";
	/**
	 * DEFAULT_VALUE is the string "-1", not a number, so compare it with equals rather than as an
	 * int.
	 */
	public static final String DEFAULT_VALUE = "-1";

	// 流水号
	public final static String ID = "id";
	/**
	 * ID and EVENT_ID differ in their underscore prefix and casing, so they name two separate map
	 * entries.
	 */
	public final static String EVENT_ID = "_eventId";

	public final static String BEGIN_DATE = "beginDate";
	public final static String END_DATE = "endDate";
	/**
	 * FORMAT_DATE is a date pattern, not a key: a SimpleDateFormat built from it prints a
	 * four-digit year, then a two-digit month and a two-digit day, joined by hyphens.
	 */
	public final static String FORMAT_DATE = "yyyy-MM-dd";
	/** 用户ip */
	public static final String USER_IP = "userIp";

	// 出错重试次数
	public static final String FAILED_RETRY_COUNT = "_failedRetryCount";
	// 出错重执行时间
	public static final String FAILED_RETRY_PERIOD = "_failedRetryPeriod";

	/**
	 * ROLE_SYSTEM, SYSTEM_USER and GROUP_SYSTEM all hold the same string "system", so one value
	 * matches a role, a user and a group.
	 */
	public static final String ROLE_SYSTEM = "system";// 系统角色名

	public static final String SYSTEM_USER = "system";// 系统用户名
	public static final String CLIENT_USER = "client";// 客户端用户名

	public static final String GROUP_SYSTEM = "system";// 系统组别名

	// 标识操作台命令
	public static final String PANEL = "panel";

	/** 网页的唯一标识 */
	public static final String _REFERER = "_referer";

	/**
	 * REFERER and _REFERER are two distinct keys that differ only by the underscore.
	 */
	public static final String REFERER = "referer";

	/** 页面的唯一标识,标识Request是哪一个页面发出的* */
	public static final String PAGE_UUID = "UUID";

	/**
	 * REMOTE_IP and REMOTE_PORT are keys for the remote host and port of a call.
	 */
	public static final String REMOTE_IP = "_remoteIP";

	public static final String REMOTE_PORT = "_remotePort";

	public static final String EVENT_LAST_CACHE_TIME = "_eventLastCacheTime";

	public static final String ERROR_NAME = "_errorName";

	public static final String ERROR_ID = "_errorId";

}
