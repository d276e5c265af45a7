/*
 * Runs one event request through a fixed pipeline: doBefore handlers, mapping lookup, optional log
 * setup, per-command locking, token check, response scope and mapping, cache setup, user and
 * permission checks, cache lookup, then command creation, init, validate, transactional perform
 * and cache save. Subclasses supply mapping lookup, locking, token, security and logging through
 * abstract methods, and choose in execute how process is invoked. However the pipeline ends, the
 * finally block saves the log when warranted, releases the command, unlocks and runs doAfter
 * handlers, so each lock taken for a request is paired with its unlock.
 */
package com.dortalor.call.execute;

import com.dortalor.command.Command;
import com.dortalor.command.ICommand;
import com.dortalor.controller.ControllerManager;
import com.dortalor.event.EventHandler;
import com.dortalor.event.EventLog;
import com.dortalor.event.EventMapping;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.log.LogMode;
import com.dortalor.exception.AppException;
import com.dortalor.exception.AuthenticationException;
import com.dortalor.exception.AuthorizationException;
import com.dortalor.exception.SystemException;
import com.dortalor.exception.ValidateException;
import com.dortalor.util.StringUtil;

import java.util.Date;
import java.util.Set;

public abstract class BaseFactory {

	public abstract void execute(EventRequest er, EventResponse response)
			throws AppException, SystemException;

	public void process(EventRequest er, EventResponse response)
			throws AppException, SystemException {
		EventMapping event = null;
		ICommand action = null;
		Class<?> actionClass = null;
		EventLog log = null;

		try {
			handleDoBefore(er);

			event = getEventMapping(er);

			// The token check runs when either the mapping or the request asks for it.
			boolean isTokenValid = event.isTokenValid()||er.isTokenValid();
			if (!LogMode.NONE.equals(event.getLogMode())) {
				log = new EventLog();
				log.setBeginDate(new Date());
				log.setDescription(event.getDescription());
				log.setModule(event.getModule());
			}

			// The lock is taken before the token check, so the early return below still reaches
			// the unlock in finally.
			lockThreadSingleCheck(er, event);

			if (isTokenValid) {
				tokenValid(er, response);
				if (response.hasError()) {
					return;
				}
			}

			// A scope of "other" leaves the response scope as it already is.
			if (!StringUtil.equals(event.getScope(), "other")) {
				response.setScope(event.getScope());
			}
			if (!StringUtil.isEmpty(event.getResponseMapping())) {
				response.setMapping(event.getResponseMapping());
			}
			if (event.isCache()) {
				er.setCache(event.isCache());
				er.setCacheExpireTime(event.getCacheExpireTime());
			}

			securityUser(er, response);

			securityCheck(er, event);

			// The request may arrive with caching on even when the mapping does not set it; a hit
			// copies the stored values and returns before any command is created, so no event log
			// is saved for it.
			if (er.isCache()) {
				EventResponse cache = ControllerManager.getCacheController()
						.loadCache(er);
				if (cache != null) {
					response.setValues(cache.getValues());
					response.saveValues(er);
					return;
				}
			}

			actionClass = event.getEventClass();
			if (actionClass != null) {
				// Needs an accessible no-argument constructor; a class that is not an ICommand
				// fails the cast and ends up wrapped in a SystemException below.
				action = actionClass.asSubclass(ICommand.class).newInstance();
			}

			if (action != null) {
				action.setRequest(er);
				action.setResponse(response);
				action.setTransaction(event.getTransaction()
						|| er.isTransaction());
				action.setDelayOpen(event.isDelayOpen() || er.isDelayOpen());
				// A positive session index on the request wins; zero or less falls back to the
				// mapping's index.
				action.setSessionIndex(er.getSessionIndex() > 0 ? er
						.getSessionIndex() : event.getSessionIndex());
				action.setInitParams(event.getInitParams());
				action.setModule(event.getModule());

				// With delayed open, init is skipped here and, below, begin is not called either.
				if (!action.isDelayOpen()) {
					action.init();
				}

				action.validate();

				if (action.isProcessCmd()) {
					ControllerManager.getProcessController().saveProcess(
							er.getString("_processId"),
							(Command) action);
				}
				// Errors added during validate skip perform and the transaction, but response
				// values are still saved and cached.
				if (!response.hasError()) {
					if (action.isTransaction() && !action.isDelayOpen()) {
						action.begin();
					}
					action.performed();

					// Errors added by performed roll the transaction back instead of committing.
					if (action.isTransaction() && !response.hasError()) {
						action.commit();
					} else if (action.isTransaction()) {
						action.rollback();
					}
				}
				response.saveValues(er);
				if (er.isCache()) {
					ControllerManager.getCacheController().saveCache(er,
							response);
				}
			}
		} catch (ValidateException ex) {
			logError(log, ex);
			handleException(er, response, ex);
			throw ex;
		} catch (AuthenticationException ex) {
			logError(log, ex);
			handleException(er, response, ex);
			throw ex;
		} catch (AuthorizationException ex) {
			logError(log, ex);
			handleException(er, response, ex);
			throw ex;
		} catch (AppException ex) {
			logError(log, ex);
			handleException(er, response, ex);
			if (action != null && action.isTransaction()) {
				action.rollback();
			}
			throw ex;
		} catch (Exception ex) {
			logError(log, ex);
			handleException(er, response, ex);
			if (action != null && action.isTransaction()) {
				action.rollback();
			}
			throw new SystemException("unknow_error", ex);
		} catch (Error ex) {
			if (action != null && action.isTransaction()) {
				action.rollback();
			}
			throw new SystemException("unknow_error", ex);
		} finally {
			if (event != null && !LogMode.NONE.equals(event.getLogMode())) {
				// log is non-null here because it is created right after the mapping whenever the
				// log mode is not NONE; it is saved on any error, or always when the mode is ALL.
				if (response.hasError() || log.isError() || LogMode.ALL.equals(event.getLogMode())) {
					log.setEndDate(new Date());
					saveEventLog(log, action);
				}
			}
			if (action != null) {
				action.release();
			}
			unlockThreadSingleCheck(er, event);
			handleDoAfter(er, response);
		}
	}
	
	/**
	 * Handlers come from the request; a null or empty set is a no-op.
	 */
	private void handleDoBefore(EventRequest er){
		Set<EventHandler> handles = er.allHandlers();
		if (handles == null || handles.isEmpty()) {
			return;
		}
		for (EventHandler handler : handles) {
			handler.doBefore(er);
		}
	}

	private void handleDoAfter(EventRequest er, EventResponse response){
		Set<EventHandler> handles = er.allHandlers();
		if (handles == null || handles.isEmpty()) {
			return;
		}
		for (EventHandler handler : handles) {
			handler.doAfter(er, response);
		}
	}
	
	
	/**
	 * Every handler is told of the exception before process rethrows or wraps it.
	 */
	private void handleException(EventRequest er, EventResponse response, Exception e){
		Set<EventHandler> handles = er.allHandlers();
		if (handles == null || handles.isEmpty()) {
			return;
		}
		for (EventHandler handler : handles) {
			handler.exception(er, response, e);
		}
	}
	
	protected abstract EventMapping getEventMapping(EventRequest er)
			throws AppException;

	public abstract void lockThreadSingleCheck(EventRequest request,
			EventMapping eventMapping);

	public abstract void unlockThreadSingleCheck(EventRequest request,
			EventMapping eventMapping);

	public abstract void tokenValid(EventRequest request,
			EventResponse response);

	protected abstract void securityCheck(EventRequest er,
			EventMapping eventMapping) throws AuthenticationException,
			AuthorizationException;

	protected abstract void securityUser(EventRequest er, EventResponse response)
			throws AuthenticationException, AuthorizationException;

	protected abstract void logError(EventLog logger, Exception e);

	protected abstract void saveEventLog(EventLog logger, ICommand action);
}
