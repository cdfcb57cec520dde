/*
 * Bridges calls from a Cordova page to the Google Cast framework and streams cast events back to
 * the page as JSON. execute picks a public method by action name and argument classes and invokes
 * it with the callback last. Most actions go through withSession or withMediaClient, which run on
 * the UI thread and report a missing context, session or media client before the action runs. The
 * listener classes keep their Cordova callbacks open and push session, cast state, message and
 * media updates. initialize must complete before requestSession works, and onSessionStateChanged
 * must supply the callback that session events are sent to.
 */
package com.galvavel.cordova.chromecast;

import android.app.Activity;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import b.b.k.k;
import b.l.m.a_2;

import c.b.a.b.c.n.j;
import c.b.a.b.c.n.m;
import c.b.a.b.d.n.h;
import c.b.a.b.h.a.k0;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chromecast extends CordovaPlugin {
  /**
   * Registered once, in the first successful initialize, and reports every session event through
   * sessionCallback.
   */
  public final m<c.b.a.b.c.n.d_2> sessionListener = new SessionCallback();
  /**
   * Stays null until initialize has run its UI-thread block, so requestSession uses it as the sign
   * that initialize has completed.
   */
  public a_2 miniController;
  /**
   * Set by onSessionStateChanged; each later call replaces it, and SessionCallback sends to
   * whichever is current.
   */
  public CallbackContext sessionCallback;
  /**
   * Kept from initialize so buildSessionJson can report it with every session.
   */
  public String appId;
  /**
   * At most one is registered at a time; onCastStateChanged removes the old one before adding its
   * replacement.
   */
  public c.b.a.b.c.n.e_2 castStateListener;
  /**
   * Keyed by namespace, so each namespace has at most one live channel and callback.
   */
  public HashMap<String, MessageChannel> messageChannels = new HashMap<>();

  public MediaSessionCallback mediaSessionCallback;

  /**
   * Codes 16 and 14 both become CANCEL. A status equal to Status.h becomes TIMEOUT, and anything
   * else that fails becomes SESSION_ERROR. When status.b() is true, the callback succeeds with no
   * value.
   */
  public static void sendStatusResult(CallbackContext callback, h result) {
    Status status = result.a();
    if (status.b()) {
      callback.success();
    } else {
      boolean canceled = status.c == 16 || status.c == 14;
      String error;
      if (canceled) {
        error = "CANCEL";
      } else if (status.equals(Status.h)) {
        error = "TIMEOUT";
      } else {
        error = "SESSION_ERROR";
      }
      callback.error(error);
    }
  }

  @Keep
  public boolean setReceiverMuted(Boolean muted, final CallbackContext callback) {
    withSession(
        null,
        session -> { setMuted(muted, session); callback.success(); },
        callback);
    return true;
  }

  /**
   * Reached through withSession, so it runs inside runOnUiThread. When session.j is null nothing
   * is sent, yet the caller still reports success.
   */
  public static void setMuted(Boolean muted, c.b.a.b.c.n.d_2 session) throws IOException {
    boolean mute = muted;
    k.i.m("Must be called from the main thread.");
    c.b.a.b.d.n.e_2 apiClient = session.j;
    if (apiClient != null) {
      try {
        apiClient.g(k0.a).F(mute);
      } catch (RemoteException e) {
        // withSession passes this message to the page as the error text.
        throw new IOException("service error");
      }
    }
  }

  /**
   * Also reached through the Integer overload below, because execute matches argument classes
   * exactly.
   */
  public boolean setReceiverVolumeLevel(Double level, final CallbackContext callback) {
    withSession(
        null,
        session -> { setVolumeLevel(level, session); callback.success(); },
        callback);
    return true;
  }

  public static void setVolumeLevel(Double level, c.b.a.b.c.n.d_2 session) throws IOException {
    double volume = level;
    k.i.m("Must be called from the main thread.");
    c.b.a.b.d.n.e_2 apiClient = session.j;
    if (apiClient != null) {
      try {
        apiClient.g(k0.a).G(volume);
      } catch (RemoteException e) {
        throw new IOException("service error");
      }
    }
  }

  @Keep
  public boolean setReceiverVolumeLevel(Integer level, final CallbackContext callback) {
    // org.json parses 5 as an Integer and 0.5 as a Double, so execute needs both overloads; this
    // one widens 5 to 5.0.
    return setReceiverVolumeLevel(Double.valueOf(level), callback);
  }

  public final void logToConsole(String message) {
    // Quote the message as a JS string literal so quotes in it cannot break the script
    String js = "console.log(" + JSONObject.quote(message) + ");";
    // sendJavascript is posted to the web view's thread, so calls from any thread are accepted.
    webView.getView().post(() -> webView.sendJavascript(js));
  }

  // Dispatches the action to the public method of the same name whose parameter types
  // match the arguments, with the callback as the last parameter.
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    try {
      // getMethods lists public methods only, inherited ones included, so any public method whose
      // parameter count fits can be reached.
      Method[] methodList = getClass().getMethods();
      Method m = null;
      nextMethod: for (Method method : methodList) {
        if (method.getName().equals(action)) {
          Type[] methodTypes = method.getGenericParameterTypes();
          // The callback takes the extra last slot, so a method must have exactly one parameter
          // more than there are arguments.
          if (args.length() + 1 == methodTypes.length) {
            boolean valid = true;
            for (int i = 0; i < args.length(); i++) {
              Class<?> argClass = args.get(i).getClass();
              // The match is on the exact runtime class, with no widening or unboxing. A Double
              // argument does not fit an Integer parameter, and a JSON null fits none.
              if (methodTypes[i] != argClass) {
                valid = false;
              }
            }
            if (valid) {
              m = method;
              // The first method in getMethods order whose types all match wins.
              break nextMethod;
            }
          }
        }
      }
      if (m != null) {
        Object[] parameterValues = new Object[m.getGenericParameterTypes().length];
        for (int i = 0; i < args.length(); i++) {
          parameterValues[i] = args.get(i);
        }
        parameterValues[parameterValues.length - 1] = callbackContext;
        // Actions returning boolean decide whether Cordova treats the action as handled; void
        // actions always count as handled.
        if (m.getReturnType() == boolean.class) {
          return (Boolean) m.invoke(this, parameterValues);
        } else {
          m.invoke(this, parameterValues);
          return true;
        }
      } else {
        // Returning false tells Cordova that no method fits this action and argument set.
        return false;
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      return false;
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      return false;
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
  }

  @Keep
  public boolean endSession(Boolean stopCasting, final CallbackContext callback) {
    // The lookup and ending run on the UI thread, and this method returns true before they finish.
    cordova.getActivity().runOnUiThread(() -> {
      c.b.a.b.c.n.b_2 context = c.b.a.b.c.n.b_2.e();
      if (context == null) {
        callback.error("api_not_initialized");
        return;
      }
      // stopCasting is unboxed here, so the page's boolean is passed on to context.d().b.
      context.d().b(stopCasting);
      callback.success();
    });
    return true;
  }

  /**
   * Matched by execute only with three string-typed-or-boolean arguments: appId, language and a
   * Boolean autoJoinPolicy.
   */
  public boolean initialize(String appId, String language, Boolean autoJoinPolicy, final CallbackContext callback) {
    Activity activity = cordova.getActivity();
    this.appId = appId;
    logToConsole("initialize " + language + " " + appId);
    // Left empty and passed to the cast options.
    final List<String> buttonActions = new ArrayList<>();
    final c.b.a.b.c.f_2 imagePicker = new c.b.a.b.c.f_2();
    String receiverClass = MediaIntentReceiver.class.getName();
    final c.b.a.b.c.n.o.e_2 notificationOptions = new c.b.a.b.c.n.o.e_2(
        c.b.a.b.c.n.o.e_2.H,
        c.b.a.b.c.n.o.e_2.I,
        10000L,
        null,
        c.b.a.b.c.n.h.cast_ic_notification_small_icon,
        c.b.a.b.c.n.h.cast_ic_notification_stop_live_stream,
        c.b.a.b.c.n.h.cast_ic_notification_pause,
        c.b.a.b.c.n.h.cast_ic_notification_play,
        c.b.a.b.c.n.h.cast_ic_notification_skip_next,
        c.b.a.b.c.n.h.cast_ic_notification_skip_prev,
        c.b.a.b.c.n.h.cast_ic_notification_forward,
        c.b.a.b.c.n.h.cast_ic_notification_forward10,
        c.b.a.b.c.n.h.cast_ic_notification_forward30,
        c.b.a.b.c.n.h.cast_ic_notification_rewind,
        c.b.a.b.c.n.h.cast_ic_notification_rewind10,
        c.b.a.b.c.n.h.cast_ic_notification_rewind30,
        c.b.a.b.c.n.h.cast_ic_notification_disconnect,
        c.b.a.b.c.n.g.cast_notification_image_size,
        j.cast_casting_to_device,
        j.cast_stop_live_stream,
        j.cast_pause,
        j.cast_play,
        j.cast_skip_next,
        j.cast_skip_prev,
        j.cast_forward,
        j.cast_forward_10,
        j.cast_forward_30,
        j.cast_rewind,
        j.cast_rewind_10,
        j.cast_rewind_30,
        j.cast_disconnect,
        null);
    final c.b.a.b.c.n.o.a_2 mediaOptions = new c.b.a.b.c.n.o.a_2(receiverClass, null, null, notificationOptions, false);

    boolean enableReconnection = autoJoinPolicy;

    // The cast options are set on this thread before the UI-thread block below obtains the
    // context.
    CastOptionsProvider.setCastOptions(new c.b.a.b.c.n.c_2(
        this.appId,
        buttonActions,
        true,
        imagePicker,
        enableReconnection,
        mediaOptions,
        true,
        0.05000000074505806
    ));
    activity.runOnUiThread(() -> {
      try {
        c.b.a.b.c.n.b_2 castContext = c.b.a.b.c.n.b_2.f(activity);
        castContext.h(this.appId);
        // Guards against a second initialize adding another listener or another controller view;
        // later calls only repeat f and h.
        if (miniController == null) {
          castContext.d().a(sessionListener, c.b.a.b.c.n.d_2.class);
          ViewGroup webViewParent = (ViewGroup) webView.getView().getParent();
          miniController = new a_2(activity);
          miniController.setVisibility(View.INVISIBLE);
          // Inserted at index 0 of the web view's parent, behind the existing children, and
          // invisible until the framework shows it.
          webViewParent.addView(miniController, 0);
          c.b.a.b.c.n.a_2.a(activity, miniController);
        }
        // Success is sent only after the UI-thread work ends, not when this method returns.
        callback.success();
      } catch (Exception e) {
        // On failure both the console and the callback are told.
        logToConsole("failed initialize: " + e);
        callback.error("failed initialize: " + e);
      }
    });
    return true;
  }

  public boolean setup(final CallbackContext callback) {
    callback.success();
    return true;
  }

  @Keep
  public boolean onCastStateChanged(final CallbackContext callback) {
    cordova.getActivity().runOnUiThread(() -> {
      // The replacement listener is told the current state at once through castStateListener.a, so
      // the page gets a value without waiting for a change.
      c.b.a.b.c.n.b_2 castContext = c.b.a.b.c.n.b_2.f(cordova.getContext());
      if (castStateListener != null) {
        castContext.g(castStateListener);
      }
      castStateListener = new CastStateListener(callback);
      castContext.a(castStateListener);
      castStateListener.a(castContext.b());
    });
    return true;
  }

  @Keep
  public boolean onSessionStateChanged(final CallbackContext callback) {
    // Nothing is sent now; the callback stays open and only SessionCallback writes to it later.
    this.sessionCallback = callback;
    return true;
  }

  @Keep
  public boolean onMessage(final String sessionId, final String messageNamespace, final CallbackContext callback) {
    withSession(
        sessionId,
        session -> registerMessageChannel(messageNamespace, callback, session),
        callback);
    return true;
  }

  /**
   * Runs on the UI thread via withSession. An existing channel for the namespace is first detached
   * with session.f, and its callback is closed with NO_RESULT, before the new one is stored and
   * attached with session.h.
   */
  public void registerMessageChannel(final String messageNamespace, final CallbackContext callback, c.b.a.b.c.n.d_2 session) {
    MessageChannel channel = messageChannels.get(messageNamespace);
    if (channel != null) {
      session.f(messageNamespace);
      channel.sendNoResult();
      messageChannels.remove(messageNamespace);
    }
    channel = new MessageChannel(messageNamespace, callback);
    messageChannels.put(channel.namespace, channel);
    session.h(channel.namespace, channel);
  }

  @Keep
  public boolean onMediaSessionChanged(String sessionId, final CallbackContext callback) {
    withSession(
        sessionId,
        session -> {
          // Only one media callback exists at a time. The old one is detached with media.y and its
          // page callback is closed before the new one is attached with media.q.
          c.b.a.b.c.n.o.f_2 media = session.e();
          if (mediaSessionCallback != null) {
            media.y(mediaSessionCallback);
            mediaSessionCallback.sendEmptyResult();
            mediaSessionCallback = null;
          }
          // Its constructor sends the current media state straight away.
          mediaSessionCallback = new MediaSessionCallback(callback);
          media.q(mediaSessionCallback);
        },
        callback);
    return true;
  }

  @Keep
  public boolean requestSession(final CallbackContext callback) {
    if (miniController == null) {
      callback.error("cast not active");
      return true;
    }
    // The page hears success at once; the outcome of miniController.d() is not waited for.
    cordova.getActivity().runOnUiThread(() -> miniController.d());
    callback.success();
    return true;
  }

  @Keep
  public boolean setMediaVolume(Integer level, final CallbackContext callback) {
    // Same widening as the other Integer overloads: a level of 1 becomes 1.0.
    return setMediaVolume(Double.valueOf(level), callback);
  }

  public boolean setMediaVolume(Double level, final CallbackContext callback) {
    withMediaClient(
        mediaClient -> sendResultWhenDone(mediaClient.v(level), callback),
        callback);
    return true;
  }

  @Keep
  public boolean setMediaMuted(Boolean muted, final CallbackContext callback) {
    withMediaClient(
        mediaClient -> sendResultWhenDone(mediaClient.u(muted), callback),
        callback);
    return true;
  }

  @Keep
  public boolean mediaSeek(Integer seekTime, String resumeState, final CallbackContext callback) {
    return mediaSeek(Double.valueOf(seekTime), resumeState, callback);
  }

  public boolean mediaSeek(Double seekTime, final String resumeState, final CallbackContext callback) {
    withMediaClient(
        (mediaClient) -> {
          // Any resumeState other than PLAYBACK_PAUSE selects 1, and PLAYBACK_PAUSE selects 2.
          int seekResumeState = 1;
          if (resumeState.equals("PLAYBACK_PAUSE")) {
            seekResumeState = 2;
          }
          // Seconds become milliseconds: 12.5 gives 12500, and fractions of a millisecond are cut
          // off.
          sendResultWhenDone(mediaClient.s((long) (seekTime * 1000), seekResumeState), callback);
        },
        callback);
    return true;
  }

  @Keep
  public boolean mediaStop(final CallbackContext callback) {
    withMediaClient(
        (mediaClient) -> sendResultWhenDone(mediaClient.w(), callback),
        callback);
    return true;
  }

  @Keep
  public boolean mediaPlay(final CallbackContext callback) {
    withMediaClient(
        (mediaClient) -> sendResultWhenDone(mediaClient.p(), callback),
        callback);
    return true;
  }

  @Keep
  public boolean mediaPause(final CallbackContext callback) {
    withMediaClient(
        (mediaClient) -> sendResultWhenDone(mediaClient.o(), callback),
        callback);
    return true;
  }

  @Keep
  public boolean sendMessage(String sessionId, String namespace, String message, final CallbackContext callback) {
    // The sessionId must match the current session's id, or the page gets session_error and
    // nothing is sent.
    withSession(
        sessionId,
        (session) -> sendResultWhenDone(session.g(namespace, message), callback),
        callback);
    return true;
  }

  public final void sendResultWhenDone(
      c.b.a.b.d.n.f_2<? extends h> action,
      final CallbackContext callback) {
    // The page's callback is answered only when this result arrives, through sendStatusResult.
    action.c((result) -> sendStatusResult(callback, result));
  }

  public boolean loadMedia(final JSONObject options, final CallbackContext callback) {
    withMediaClient(
        (mediaClient) -> loadMediaInternal(options, callback, mediaClient),
        callback);
    return true;
  }

  public void loadMediaInternal(final JSONObject options, final CallbackContext callback, c.b.a.b.c.n.o.f_2 mediaClient) {
    MediaInfo info = null;
    c.b.a.b.c.g mediaOptions = null;
    try {
      c.b.a.b.c.g.a_2 mediaBuilder = new c.b.a.b.c.g.a_2();
      // getBoolean throws when autoplay is absent, which leads to invalid_parameter below.
      mediaBuilder.a = options.getBoolean("autoplay");
      mediaBuilder.b(options.optDouble("playbackRate", 1));
      // optDouble gives NaN when currentTime is absent, and (long) (1000 * NaN) is 0, so playback
      // starts at 0; 4.25 gives 4250.
      double startTime = options.optDouble("currentTime");
      mediaBuilder.b = (long) (1000 * startTime);
      mediaOptions = mediaBuilder.a();

      JSONObject media = options.getJSONObject("media");
      MediaInfo.a_2 infoBuilder = new MediaInfo.a_2(media.getString("contentId"));
      infoBuilder.a(media.getString("contentType"));

      int streamType;
      // Any string other than the three listed gives -1.
      switch (media.getString("streamType")) {
        case "buffered":
          streamType = 1;
          break;
        case "live":
          streamType = 2;
          break;
        case "other":
          streamType = 0;
          break;
        default:
          streamType = -1;
      }
      infoBuilder.e(streamType);
      // Seconds to milliseconds, as for currentTime: 2712.5 gives 2712500, and a missing duration
      // becomes (long) (1000 * -0.001), the unknown -1.
      infoBuilder.d((long) (1000 * media.optDouble("duration", -0.001)));

      // TODO extend for all supported types
      c.b.a.b.c.h metadata;
      // optJSONObject gives null when metadata is absent, so the optInt call below throws and the
      // catch chooses new c.b.a.b.c.h(1).
      JSONObject metadataJson = media.optJSONObject("metadata");
      metadata = new c.b.a.b.c.h();
      try {
        // A metadataType other than 0 keeps the empty metadata made just above.
        if (metadataJson.optInt("metadataType", 0) == 0) {
          metadata = new c.b.a.b.c.h();
          String title = metadataJson.optString("title");
          if (title != null) {
            metadata.c("com.google.android.gms.cast.metadata.TITLE", title);
          }
          String subtitle = metadataJson.optString("subtitle");
          if (subtitle != null) {
            metadata.c("com.google.android.gms.cast.metadata.SUBTITLE", subtitle);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        metadata = new c.b.a.b.c.h(1);
      }

      infoBuilder.c(metadata);
      // optJSONObject passes null when customData is absent or is not an object.
      infoBuilder.b(media.optJSONObject("customData"));

      info = infoBuilder.a;
    } catch (JSONException e) {
      e.printStackTrace();
      // A missing or non-boolean autoplay, or a missing media, contentId, contentType or
      // streamType, is refused before any load is sent.
      callback.error("invalid_parameter");
      return;
    }
    // Reached only when all the parsing succeeded; the page's callback is then answered by
    // sendResultWhenDone.
    sendResultWhenDone(mediaClient.n(info, mediaOptions), callback);
  }

  public final boolean withMediaClient(MediaClientAction action, final CallbackContext callback) {
    // withSession reports a missing context or session; any current session is accepted.
    return withSession(null, session -> {
      c.b.a.b.c.n.o.f_2 mediaClient = session.e();
      // A current session with no media client gives client_error, and the action is skipped.
      if (mediaClient == null) {
        callback.error("client_error");
        return;
      }
      action.useMediaClient(mediaClient);
    }, callback);
  }

  public final boolean withSession(String sessionId, final SessionAction action, final CallbackContext callback) {
    // Every check and the action run later on the UI thread, so the true returned here only means
    // the work was queued.
    cordova.getActivity().runOnUiThread(() -> {
      c.b.a.b.c.n.b_2 castContext = c.b.a.b.c.n.b_2.e();
      if (castContext == null) {
        callback.error("api_not_initialized");
        return;
      }
      c.b.a.b.c.n.d_2 session = castContext.d().c();
      // A null sessionId accepts whatever session is current; otherwise its id must equal
      // session.a() exactly.
      if (session == null || (sessionId != null && !sessionId.equals(session.a()))) {
        callback.error("session_error");
        return;
      }
      try {
        action.useSession(session);
      } catch (IOException e) {
        e.printStackTrace();
        // Only IOException is caught here; other exceptions thrown by the action are not turned
        // into a callback error.
        callback.error(e.getMessage());
      }
    });
    return true;
  }

  /**
   * May throw IOException, which withSession turns into an error with the exception's message.
   */
  public interface SessionAction {
    void useSession(c.b.a.b.c.n.d_2 session) throws IOException;
  }

  /**
   * Cannot throw checked exceptions, so failures must be reported through the callback inside the
   * action.
   */
  public interface MediaClientAction {
    void useMediaClient(c.b.a.b.c.n.o.f_2 mediaClient);
  }

  /**
   * Maps framework callbacks to sessionState names. e, f and i send nothing, and every other
   * callback sends the state with the session's JSON.
   */
  public class SessionCallback implements m<c.b.a.b.c.n.d_2> {
    public final void sendSessionState(String sessionState, c.b.a.b.c.n.d_2 session) {
      JSONObject result = new JSONObject();
      try {
        result.put("sessionState", sessionState);
        result.put("session", buildSessionJson(session));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, result);
      // Keeping the callback lets the same page callback receive every later session event.
      pluginResult.setKeepCallback(true);
      sessionCallback.sendPluginResult(pluginResult);
    }

    public final JSONObject buildSessionJson(c.b.a.b.c.n.d_2 session) throws JSONException {
      JSONObject sessionJson = new JSONObject();
      sessionJson.put("appId", appId);
      // sessionId is left out when session.a() is null, while appId is always present.
      if (session.a() != null) {
        sessionJson.put("sessionId", session.a());
      }
      k.i.m("Must be called from the main thread.");
      CastDevice device = session.l;
      // The device block is added only when session.l is non-null.
      if (device != null) {
        JSONObject deviceJson = new JSONObject();
        deviceJson.put("friendlyName", device.e);
        String label = device.b_4;
        // The 15-character prefix "__cast_nearby__" is stripped: "__cast_nearby__xTV" becomes
        // "xTV".
        if (label.startsWith("__cast_nearby__")) {
          label = label.substring(15);
        }
        deviceJson.put("label", label);
        sessionJson.put("device", deviceJson);
      }
      return sessionJson;
    }

    @Override
    public void a(c.b.a.b.c.n.d_2 session, String err) {
      sendSessionState("SESSION_STARTED", session);
    }

    @Override
    public void b(c.b.a.b.c.n.d_2 session, int reason) {
      sendSessionState("SESSION_START_FAILED", session);
    }

    @Override
    public void c(c.b.a.b.c.n.d_2 session, int error) {
      sendSessionState("SESSION_ENDED", session);
    }

    @Override
    public void d(c.b.a.b.c.n.d_2 session, boolean convertedFromResume) {
      sendSessionState("SESSION_RESUMED", session);
    }

    @Override
    public void e(c.b.a.b.c.n.d_2 session, int error) {
    }

    @Override
    public void f(c.b.a.b.c.n.d_2 session, int error) {
    }

    @Override
    public void g(c.b.a.b.c.n.d_2 session) {
      sendSessionState("SESSION_STARTING", session);
    }

    @Override
    public void h(c.b.a.b.c.n.d_2 session) {
      sendSessionState("SESSION_ENDING", session);
    }

    @Override
    public void i(c.b.a.b.c.n.d_2 session, String id) {
    }
  }

  public class CastStateListener implements c.b.a.b.c.n.e_2 {

    public CallbackContext callbackContext;

    public CastStateListener(final CallbackContext callback) {
      this.callbackContext = callback;
    }

    public void a(int state) {
      JSONObject result = new JSONObject();

      // state 1 is reported to the page as 2
      if (state == 1) {
        state = 2;
      }
      try {
        result.put("castState", state);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      PluginResult progressResult = new PluginResult(PluginResult.Status.OK, result);
      // Kept open so each later state change reaches the same callback.
      progressResult.setKeepCallback(true);
      callbackContext.sendPluginResult(progressResult);
    }
  }

  public class MessageChannel implements c.b.a.b.c.e_2.e_3 {
    public String namespace;
    public CallbackContext callbackContext;

    public MessageChannel(String namespace, CallbackContext callback) {
      this.namespace = namespace;
      this.callbackContext = callback;
    }

    @Override
    public void a(CastDevice castDevice, String messageNamespace, String message) {
      // The message string is passed through as it arrived, so the page parses it itself.
      PluginResult progressResult = new PluginResult(PluginResult.Status.OK, message);
      progressResult.setKeepCallback(true);
      callbackContext.sendPluginResult(progressResult);
    }

    public void sendNoResult() {
      // Sent when a newer channel replaces this one for the same namespace.
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
    }
  }

  public class MediaSessionCallback extends c.b.a.b.c.n.o.f_2.a_2 {
    public CallbackContext callbackContext;

    public MediaSessionCallback(final CallbackContext callback) {
      callbackContext = callback;
      // Sends the current state at once, if there is a current session.
      sendMediaSessionUpdate();
    }

    public void sendEmptyResult() {
      // Sent when onMediaSessionChanged replaces this callback with a newer one.
      callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT, ""));
    }

    public final void sendMediaSessionUpdate() {
      // requireNonNull throws when c.b.a.b.c.n.b_2.e() gives null rather than sending anything.
      c.b.a.b.c.n.d_2 session = Objects.requireNonNull(c.b.a.b.c.n.b_2.e()).d().c();
      // A status that comes after the session ended has no session to report.
      if (session == null) {
        return;
      }
      c.b.a.b.c.n.o.f_2 media = session.e();
      JSONObject result = null;
      try {
        JSONObject mediaJson = buildMediaSessionJson(session.a(), media);
        // A null from buildMediaSessionJson, meaning no status yet, sends nothing and leaves the
        // callback open.
        if (mediaJson != null) {
          result = new JSONObject();
          result.put("mediaSession", mediaJson);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (result != null) {
        PluginResult mediaSessionUpdate = new PluginResult(PluginResult.Status.OK, result);
        mediaSessionUpdate.setKeepCallback(true);
        callbackContext.sendPluginResult(mediaSessionUpdate);
      }
    }

    public final JSONObject buildMediaSessionJson(String chromecastSessionId, c.b.a.b.c.n.o.f_2 media) throws JSONException {
      JSONObject result = new JSONObject();
      JSONObject mediaSession = new JSONObject();
      c.b.a.b.c.j status = media.d();
      // Without a status there is nothing to report, and the caller sends no update.
      if (status == null) {
        return null;
      }
      MediaInfo mediaInfo = media.c();
      result.put("mediaSessionId", status.d);
      result.put("sessionId", chromecastSessionId);
      // Milliseconds become seconds: 12500 gives 12.5.
      result.put("currentTime", (double) status.h / 1000);
      result.put("playbackRate", status.e);

      // Values outside 0 to 4 leave playerState out entirely.
      switch (status.f) {
        case 0:
          result.put("playerState", "UNKNOWN");
          break;
        case 1:
          result.put("playerState", "IDLE");
          break;
        case 2:
          result.put("playerState", "PLAYING");
          break;
        case 3:
          result.put("playerState", "PAUSED");
          break;
        case 4:
          result.put("playerState", "BUFFERING");
          break;
      }
      result.put("idleReason", status.g);
      JSONObject volumeJson = new JSONObject();
      volumeJson.put("level", status.j);
      volumeJson.put("muted", status.k_3);
      result.put("volume", volumeJson);
      if (mediaInfo != null) {
        mediaSession.put("contentId", mediaInfo.b_4);
        long streamDuration = mediaInfo.f;
        // The -1 duration is kept as -1 and other values are turned into seconds: 90000 gives
        // 90.0.
        mediaSession.put("duration", streamDuration == -1L ? -1 : (double) streamDuration / 1000);
        // Values outside -1 to 2 leave streamType out of the media object.
        switch (mediaInfo.c_4) {
          case -1:
            mediaSession.put("streamType", "unknown");
            break;
          case 0:
            mediaSession.put("streamType", "other");
            break;
          case 1:
            mediaSession.put("streamType", "buffered");
            break;
          case 2:
            mediaSession.put("streamType", "live");
            break;
        }
        // The media object appears only when media.c() gave a MediaInfo.
        result.put("media", mediaSession);
      }

      result.put("customData", status.p);
      return result;
    }

    @Override
    public void a() {
      // Both framework callbacks, a and b, send a fresh snapshot of the whole media state, not
      // just the change.
      sendMediaSessionUpdate();
    }

    @Override
    public void b() {
      sendMediaSessionUpdate();
    }
  }
}
