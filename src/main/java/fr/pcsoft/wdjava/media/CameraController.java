/*
 * Drives the device camera through the legacy android.hardware.Camera API behind a single shared
 * controller, chosen once at class load by SDK level. It opens the device, runs the preview on a
 * SurfaceHolder, reads and writes named camera parameters, takes still pictures and records video
 * through MediaRecorder. Most entry points call openCamera first and read settings through the
 * cached getParameters object, so settings survive a release and are pushed back onto the device
 * when it is reopened. Recording and capture stop or restart the preview around their work.
 * Single-camera defaults for the protected hooks live here and can be overridden by the subclass.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.core.CallbackReference;
import fr.pcsoft.wdjava.core.Conversion;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugHelper;
import fr.pcsoft.wdjava.core.resources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDSimpleType;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.MediaUtils;
import fr.pcsoft.wdjava.core.utils.StringHelper;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.multimedia.recorder.RecorderConfigurator;
import fr.pcsoft.wdjava.ui.activite.ActivityHelper;
import fr.pcsoft.wdjava.ui.gallery.MediaGallery;
import fr.pcsoft.wdjava.ui.utils.Dimension;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * La classe CameraController permet les traitements communs pour la camera du
 * telephone
 */
public class CameraController {
   /**
    * Parameter keys, property names and reference values compared against the camera's parameter
    * strings; every one is computed once in the static block below and never changes afterwards.
    */
   private static final String PREVIEW_FORMAT_VALUE;
   protected static final String PROPERTY_CAMERA;
   public static final String EXTRA_PARAMETER;
   private static final String PARAM_GPS_LONGITUDE;
   protected static final String CAMERA_BACK;
   public static final String EXTRA_VALUE;
   private static final String PROPERTY_GPS_POSITION;
   private static final String PARAM_ROTATION;
   public static final String PARAM_FOCUS_MODE;
   protected static final String CAMERA_FRONT;
   private static final String PARAM_GPS_TIMESTAMP;
   private static final String PARAM_GPS_ALTITUDE;
   private static final String FOCUS_MODE_VALUE;
   private static final String PARAM_ZOOM;
   private static final String PARAM_GPS_LATITUDE;
   private static final String SUFFIX_VALUES_ALT;
   private static final String PARAM_JPEG_QUALITY;
   private static final String PARAM_PICTURE_SIZE;
   private static final String PARAM_PREVIEW_FORMAT;
   private static final String PARAM_ZOOM_SUPPORTED;
   private static final String SUFFIX_VALUES;
   private static final String PARAM_ZOOM_RATIOS;
   private static final String PROPERTY_AUDIO;
   /**
    * Holds 25 strings filled in the static block; besides message keys for logs and errors,
    * entries serve as a reflected method name, preview-size parameter keys, permission names, a
    * list separator, a default zoom value and a fixed property answer.
    */
   private static final String[] messages;
   /**
    * Shared controller returned by getInstance; assigned exactly once, at the end of the static
    * block.
    */
   private static CameraController instance;

   /**
    * Null while the device is closed; openCamera fills it and releaseCamera releases and clears
    * it.
    */
   protected Camera camera = null;
   /**
    * Non-null from the moment startRecording builds a recorder until stopRecorder or the failure
    * path clears it; isRecording relies on this.
    */
   private MediaRecorder recorder = null;
   /**
    * Becomes true only after startPreview has successfully started the device preview, and false
    * again in stopPreview.
    */
   private boolean previewing = false;
   /**
    * Created lazily by openCamera with this controller, enabled on every open and disabled by
    * releaseCamera.
    */
   private OrientationEventListener orientationTracker = null;
   /**
    * Read by getCameraRotation; while it stays ORIENTATION_UNKNOWN the picture rotation is 0.
    */
   protected int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
   /**
    * Cached parameters, kept across releaseCamera so that openCamera can reapply them to a newly
    * opened device; only resetParameters clears the cache.
    */
   private Camera.Parameters parameters = null;
   /**
    * Decides whether startRecording adds the microphone as an audio source; it is stored here,
    * never sent to the device as a camera parameter.
    */
   private boolean audioEnabled = true;
   /**
    * Zero-based device index, -1 until one is chosen; callers see it one-based through
    * PROPERTY_CAMERA.
    */
   protected int cameraId = -1;
   /**
    * Created on the first addPreviewCallback; each listener is told when stopPreview halts a
    * running device.
    */
   protected LinkedList<PreviewCallbackListener> previewCallbacks = null;
   /**
    * When true, startPreview calls the onPreviewStarted hook right after applying the start-up
    * parameters.
    */
   private boolean restartPreview = false;
   /**
    * Degrees last passed to the camera by setDisplayOrientation; startRecording reuses it as the
    * recorder's orientation hint when it is above zero.
    */
   protected int displayRotation = 0;

   static {
      // Every constant and message is filled in before the controller instance is created at the
      // end of this block.
      messages = new String[25];
      PREVIEW_FORMAT_VALUE = decode(toCharArray(""));
      PROPERTY_CAMERA = decode(toCharArray(""));
      EXTRA_PARAMETER = decode(toCharArray(""));
      PARAM_GPS_LONGITUDE = decode(toCharArray(""));
      CAMERA_BACK = decode(toCharArray(""));
      EXTRA_VALUE = decode(toCharArray(""));
      PROPERTY_GPS_POSITION = decode(toCharArray(""));
      PARAM_ROTATION = decode(toCharArray(""));
      PARAM_FOCUS_MODE = decode(toCharArray(""));
      CAMERA_FRONT = decode(toCharArray(""));
      PARAM_GPS_TIMESTAMP = decode(toCharArray(""));
      PARAM_GPS_ALTITUDE = decode(toCharArray(""));
      FOCUS_MODE_VALUE = decode(toCharArray(""));
      PARAM_ZOOM = decode(toCharArray(""));
      PARAM_GPS_LATITUDE = decode(toCharArray(""));
      SUFFIX_VALUES_ALT = decode(toCharArray(""));
      PARAM_JPEG_QUALITY = decode(toCharArray(""));
      PARAM_PICTURE_SIZE = decode(toCharArray(""));
      PARAM_PREVIEW_FORMAT = decode(toCharArray(""));
      PARAM_ZOOM_SUPPORTED = decode(toCharArray(""));
      SUFFIX_VALUES = decode(toCharArray(""));
      PARAM_ZOOM_RATIOS = decode(toCharArray(""));
      PROPERTY_AUDIO = decode(toCharArray(""));
      messages[0] = decode(toCharArray(""));
      messages[1] = decode(toCharArray(""));
      messages[2] = decode(toCharArray(""));
      messages[3] = decode(toCharArray(""));
      messages[4] = decode(toCharArray(""));
      messages[5] = decode(toCharArray(""));
      messages[6] = decode(toCharArray(""));
      messages[7] = decode(toCharArray(""));
      messages[8] = decode(toCharArray(""));
      messages[9] = decode(toCharArray(""));
      messages[10] = decode(toCharArray(""));
      messages[11] = decode(toCharArray(""));
      messages[12] = decode(toCharArray(""));
      messages[13] = decode(toCharArray(""));
      messages[14] = decode(toCharArray(""));
      messages[15] = decode(toCharArray(""));
      messages[16] = decode(toCharArray(""));
      messages[17] = decode(toCharArray(""));
      messages[18] = decode(toCharArray(""));
      messages[19] = decode(toCharArray(""));
      messages[20] = decode(toCharArray(""));
      messages[21] = decode(toCharArray(""));
      messages[22] = decode(toCharArray(""));
      messages[23] = decode(toCharArray(""));
      messages[24] = decode(toCharArray(""));

      // Multi-camera support is only available from Gingerbread on
      if (DeviceInfo.getSdkVersion() >= AndroidVersion.GINGERBREAD.getNumero()) {
         // The subclass overrides the single-camera hooks defined further down this class.
         instance = new GingerbreadCameraController();
      } else {
         instance = new CameraController();
      }
   }

   /**
    * Protected so that only the static block or a subclass can create a controller; the
    * StopCallback registered with the application manager keeps a reference to this controller.
    */
   protected CameraController() {
      AppManager.getInstance().addListener(new StopCallback(this));
   }

   /**
    * The recorder is stopped before the camera is released because it may still be using that
    * camera; a null holder means the preview is not restarted afterwards.
    */
   final synchronized void stopAll() {
      if (this.recorder != null) {
         this.stopRecorder(this.recorder, null);
      }

      this.releaseCamera();
   }

   /**
    * stopPreview runs first because it needs the camera object that is released and cleared next;
    * the cached parameters are deliberately kept for the next open.
    */
   public final synchronized void releaseCamera() {
      this.stopPreview();
      if (this.camera != null) {
         this.camera.release();
         this.camera = null;
      }

      if (this.orientationTracker != null) {
         this.orientationTracker.disable();
      }
   }

   /**
    * Picks a preview size, forces JPEG pictures, temporarily sets the zoom to 0 and the preview
    * format to PREVIEW_FORMAT_VALUE, starts the preview, then puts the caller's zoom and format
    * back. Any throwable is passed up unchanged through rethrow.
    */
   public final synchronized void startPreview(SurfaceHolder holder) {
      try {
         try {
            this.openCamera();
         } catch (CameraException e) {
            // no camera available: the preview is simply not started
         }

         if (this.camera != null) {
            Rect frame = holder.getSurfaceFrame();
            // A surface with zero width or height has not been laid out yet; nothing is changed
            // and the previewing flag keeps its value.
            if (frame.width() != 0 && frame.height() != 0) {
               Camera.Parameters parameters = this.getParameters();
               Dimension size = this.findBestPreviewSize(frame.width(), frame.height());

               // The device does not accept a new preview size while a preview is running, so a
               // running preview is stopped first.
               if (this.previewing) {
                  this.stopPreview();
               }

               // On that one device model the preview size already held in the parameters is left
               // as it is.
               if (!DeviceInfo.isDevice(DeviceModel.GALAXY_S4)) {
                  parameters.setPreviewSize(size.getWidth(), size.getHeight());
               }

               parameters.setPictureFormat(ImageFormat.JPEG);
               boolean modified = false;
               int zoomValue;
               if (this.isZoomSupported(parameters)) {
                  String zoom = parameters.get(PARAM_ZOOM);
                  // A missing zoom key becomes an empty string before conversion; the value read
                  // is kept so it can be restored once the preview runs.
                  zoomValue = Conversion.toInt(zoom == null ? "" : zoom);
                  if (zoomValue > 0) {
                     parameters.set(PARAM_ZOOM, 0);
                  }
               } else {
                  zoomValue = 0;
               }

               String previewFormat = parameters.get(PARAM_PREVIEW_FORMAT);
               if (previewFormat != null) {
                  if (!previewFormat.equals(PREVIEW_FORMAT_VALUE)) {
                     parameters.set(PARAM_PREVIEW_FORMAT, PREVIEW_FORMAT_VALUE);
                  }
               }

               // The first setParameters applies the start-up settings that the device needs
               // before startPreview.
               this.camera.setParameters(parameters);
               if (this.restartPreview) {
                  this.onPreviewStarted();
               }

               this.setDisplayOrientation();

               try {
                  this.camera.setPreviewDisplay(holder);
               } catch (IOException e) {
                  DebugHelper.logError(e.getMessage(), e);
               }

               try {
                  this.camera.startPreview();
               } catch (Exception e) {
                  DebugHelper.logError(messages[24], e);
                  // Returning here leaves previewing false, so isPreviewing still reports no
                  // preview and later callers try again.
                  return;
               }

               // restore the values that were changed only to start the preview
               if (zoomValue != 0) {
                  parameters.set(PARAM_ZOOM, zoomValue);
                  modified = true;
               }

               if (previewFormat != null) {
                  if (!previewFormat.equals(PREVIEW_FORMAT_VALUE)) {
                     parameters.set(PARAM_PREVIEW_FORMAT, previewFormat);
                     modified = true;
                  }
               }

               // For example, a zoom index of 3 is set to 0 before the start and back to 3
               // afterwards, which marks the parameters as modified and sends them a second time.
               if (modified) {
                  this.camera.setParameters(parameters);
               }

               this.previewing = true;
            }
         }
      } catch (Throwable e) {
         // rethrow lets checked exceptions leave this method unchanged even though it declares
         // none.
         throw rethrow(e);
      }
   }

   /**
    * Skipped below Froyo or without an open camera. The rotation is (90 - display rotation + 360)
    * % 360, for example 270 gives (90 - 270 + 360) % 360 = 180; the added 360 keeps the value
    * non-negative before the modulo.
    */
   protected void setDisplayOrientation() {
      if (DeviceInfo.getSdkVersion() < AndroidVersion.FROYO.getNumero()) {
         return;
      }

      if (this.camera == null) {
         return;
      }

      try {
         // called through reflection because the method is missing on older versions
         Method setDisplayOrientationMethod = Camera.class.getMethod(messages[3], int.class);
         this.displayRotation = (90 - DisplayUtils.getRotation(ActivityHelper.getCurrentActivity()) + 360) % 360;
         setDisplayOrientationMethod.invoke(this.camera, this.displayRotation);
      } catch (Exception e) {
         DebugHelper.logError(messages[2], e);
      }
   }

   /**
    * Zoom counts as supported only when the key holds the exact string form of Boolean.TRUE; a
    * missing key means unsupported.
    */
   private final boolean isZoomSupported(Camera.Parameters parameters) {
      String value = parameters.get(PARAM_ZOOM_SUPPORTED);
      boolean result;
      if (value != null) {
         result = value.equals(Boolean.TRUE.toString());
      } else {
         result = false;
      }

      return result;
   }

   /**
    * PROPERTY_CAMERA is answered without opening the camera, as the index plus one (index 0 gives
    * 1). Other names open the camera and read the cached parameters. Zoom index 0 yields 100, a
    * positive index is looked up in the ratio list (index 2 in a list 100, 110, 120 gives 120),
    * and a result that is not positive becomes an empty string.
    */
   public final WDObjet getParameter(String name) throws CameraException {
      if (name.equals(PROPERTY_CAMERA)) {
         return new WDEntier4(this.cameraId + 1);
      }

      this.openCamera();
      Camera.Parameters parameters = this.getParameters();
      if (name.equals(PARAM_ZOOM)) {
         if (this.isZoomSupported(parameters)) {
            int zoom = 0;
            int zoomIndex = parameters.getInt(PARAM_ZOOM);
            if (zoomIndex == 0) {
               zoom = 100;
            } else if (zoomIndex > 0) {
               String[] zoomStrings = StringHelper.split(this.lookupParameter(PARAM_ZOOM, parameters));
               DebugHelper.checkIndex(zoomIndex, zoomStrings.length, messages[1]);
               // An index past the end of the ratio list leaves zoom at 0, which is then reported
               // as an empty string.
               if (zoomIndex < zoomStrings.length) {
                  zoom = Conversion.toInt(zoomStrings[zoomIndex]);
               }
            } else {
               zoom = zoomIndex;
            }

            WDSimpleType result;
            if (zoom > 0) {
               result = new WDEntier4(zoom);
            } else {
               result = new WDChaine();
            }
            return result;
         }

         return new WDChaine();
      } else if (name.equals(PROPERTY_GPS_POSITION)) {
         // A missing latitude, longitude or altitude is reported as 0.0; the date is set only when
         // the device holds a GPS timestamp.
         WDGeoPosition position = new WDGeoPosition();
         String value = parameters.get(PARAM_GPS_LATITUDE);
         double coordinate;
         if (value != null) {
            coordinate = Conversion.toDouble(value);
         } else {
            coordinate = 0.0D;
         }

         position.setLatitude(coordinate);
         String longitude = parameters.get(PARAM_GPS_LONGITUDE);
         if (longitude != null) {
            coordinate = Conversion.toDouble(longitude);
         } else {
            coordinate = 0.0D;
         }

         position.setLongitude(coordinate);
         coordinate = 0.0D;
         String altitude = parameters.get(PARAM_GPS_ALTITUDE);
         if (altitude != null) {
            coordinate = Conversion.toDouble(altitude);
         }

         position.setAltitude(coordinate);
         String gpsDate = parameters.get(PARAM_GPS_TIMESTAMP);
         if (gpsDate != null) {
            position.setDate(gpsDate);
         }

         return position;
      } else if (name.equals(PARAM_PICTURE_SIZE)) {
         Camera.Size pictureSize = parameters.getPictureSize();
         // The size is returned as width, tab, height, for example 640 followed by a tab and 480.
         return new WDChaine(pictureSize.width + "\t" + pictureSize.height);
      } else if (name.equals(PARAM_JPEG_QUALITY)) {
         String quality = parameters.get(PARAM_JPEG_QUALITY);
         WDSimpleType result;
         if (quality != null) {
            // Quality is returned as an integer when the device holds it and as an empty string
            // otherwise.
            result = new WDEntier4(quality);
         } else {
            result = new WDChaine();
         }
         return result;
      } else {
         if (name.equals(PROPERTY_AUDIO)) {
            return new WDBooleen(this.audioEnabled);
         }

         // Any other name is read as a raw parameter key; a key the device does not hold raises a
         // CameraException naming it.
         String value = parameters.get(name);
         if (value != null) {
            return new WDChaine(value);
         } else {
            throw new CameraException(Messages.getMessage(messages[0], name));
         }
      }
   }

   /**
    * PROPERTY_CAMERA accepts the front or back names, mapped through getCameraIdFor, or a
    * one-based number (2 selects index 1), and does not open the camera. Every other name except
    * PROPERTY_AUDIO opens the camera, validates the value, writes it into the cached parameters
    * and pushes them to the device; a rejected value or a device refusal raises a CameraException.
    */
   public boolean setParameter(String name, WDObjet value) throws CameraException {
      if (name.equals(PROPERTY_CAMERA)) {
         int id;
         if (value.opEgal(CAMERA_FRONT, 0) || value.opEgal(CAMERA_BACK, 0)) {
            id = this.getCameraIdFor(value.getString());
         } else {
            id = value.getInt() - 1;
         }

         this.setCameraId(id);
         return true;
      }

      this.openCamera();
      Camera.Parameters parameters = this.getParameters();
      boolean valid;
      if (name.equals(PARAM_JPEG_QUALITY)) {
         int quality = value.getInt();
         // Quality must lie between 1 and 100 inclusive; 0 or 101 falls through to the
         // invalid-value exception below.
         valid = quality >= 1 && quality <= 100;

         if (valid) {
            parameters.set(PARAM_JPEG_QUALITY, quality);
         }
      } else if (name.equals(PROPERTY_GPS_POSITION)) {
         // A value that is not a geo position makes checkType return null, which is reported as an
         // invalid value rather than as an invalid position.
         WDGeoPosition geoPosition = value.checkType(WDGeoPosition.class);
         if (geoPosition != null) {
            if (!geoPosition.isValid()) {
               throw new CameraException(Messages.getMessage(messages[23], new String[0]));
            }

            parameters.set(PARAM_GPS_LATITUDE, geoPosition.getLatitude().toString());
            parameters.set(PARAM_GPS_LONGITUDE, geoPosition.getLongitude().toString());
            parameters.set(PARAM_GPS_ALTITUDE, geoPosition.getAltitude().toString());
            // The timestamp is written as the position date in milliseconds.
            parameters.set(PARAM_GPS_TIMESTAMP, Long.toString(geoPosition.getDate().getTime()));
            valid = true;
         } else {
            valid = false;
         }
      } else {
         if (name.equals(PROPERTY_AUDIO)) {
            // Audio is only remembered for the next recording, so the device parameters are not
            // touched.
            this.audioEnabled = value.getBoolean();
            return true;
         }

         String valueString = value.getString();

         // An empty zoom is replaced by a fixed value before being matched against the ratio list.
         if (name.equals(PARAM_ZOOM) && valueString.equals("")) {
            valueString = messages[22];
         } else if (name.equals(PARAM_PICTURE_SIZE)) {
            // When the subclass reports surface-texture use, a picture size request is accepted
            // without changing anything.
            if (this.useSurfaceTexture()) {
               return true;
            }

            valueString = StringHelper.replace(valueString, "\t", "");
         }

         // The value must appear in the device's list of supported values; for zoom the matched
         // index is what gets written.
         String paramString = this.findMatchingValue(name, valueString, parameters);
         valid = paramString != null;

         if (valid) {
            parameters.set(name, paramString);
         }
      }

      if (!valid) {
         throw new CameraException(Messages.getMessage(messages[20], value.getString(), name));
      }

      try {
         this.camera.setParameters(parameters);
         return true;
      } catch (RuntimeException e) {
         throw new CameraException(Messages.getMessage(messages[21], name));
      }
   }

   /**
    * Returns the supported values for a name as one string joined with the list separator;
    * PROPERTY_CAMERA returns a fixed message string without opening the camera. Picture sizes are
    * also sorted with CameraSizeComparator before being joined.
    */
   public String getParameterString(String name) throws CameraException {
      if (name.equals(PROPERTY_CAMERA)) {
         return messages[5];
      }

      this.openCamera();
      String paramValue = this.lookupParameter(name, this.getParameters());
      if (name.equals(PARAM_PICTURE_SIZE)) {
         paramValue = StringHelper.replace(paramValue, "", "\t");
         String[] sizes = StringHelper.split(paramValue);
         Arrays.sort(sizes, new CameraSizeComparator(this));
         StringBuffer sb = new StringBuffer(paramValue.length());

         for (int i = 0; i < sizes.length; ++i) {
            if (i > 0) {
               sb.append(messages[4]);
            }

            sb.append(sizes[i]);
         }

         return sb.toString();
      }

      return paramValue != null ? StringHelper.replace(paramValue, "", messages[4]) : "";
   }

   /**
    * Compares without regard to case and returns the device's own spelling of the matching value;
    * for zoom it returns the position instead, so "150" in a list 100, 150, 200 gives "1". An
    * empty list or no match returns null.
    */
   private final String findMatchingValue(String paramName, String referenceValue, Camera.Parameters parameters) throws CameraException {
      String values = this.lookupParameter(paramName, parameters);
      if (!values.equals("")) {
         String[] valuesArray = StringHelper.split(values);
         int count = valuesArray.length;

         for (int i = 0; i < count; ++i) {
            if (valuesArray[i].equalsIgnoreCase(referenceValue)) {
               // the zoom is set through its index in the list
               if (paramName.equals(PARAM_ZOOM)) {
                  return Integer.toString(i);
               }

               return valuesArray[i];
            }
         }
      }

      return null;
   }

   /**
    * Zoom values come from the ratio list, or an empty string when zoom is unsupported, so every
    * zoom value then fails to match. Other names try the key with SUFFIX_VALUES and then with
    * SUFFIX_VALUES_ALT; when neither exists a CameraException names the parameter.
    */
   private final String lookupParameter(String paramName, Camera.Parameters parameters) throws CameraException {
      String listValues;
      if (paramName.equals(PARAM_ZOOM)) {
         if (this.isZoomSupported(parameters)) {
            listValues = parameters.get(PARAM_ZOOM_RATIOS);
         } else {
            listValues = "";
         }
      } else {
         listValues = parameters.get(paramName + SUFFIX_VALUES);
         if (listValues == null) {
            listValues = parameters.get(paramName + SUFFIX_VALUES_ALT);
         }
      }

      if (listValues != null) {
         return listValues;
      }

      throw new CameraException(Messages.getMessage(messages[0], paramName));
   }

   /**
    * True only when the focus mode key is present and equals FOCUS_MODE_VALUE; reached from
    * outside the class through checkFocusMode.
    */
   private final boolean isFocusModeSet(Camera.Parameters parameters) {
      String focusMode = parameters.get(PARAM_FOCUS_MODE);
      boolean result;
      if (focusMode != null) {
         result = focusMode.equals(FOCUS_MODE_VALUE);
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Chooses the supported preview size closest to the surface, scoring each candidate by the sum
    * of absolute width and height differences, with sides crossed when the surface and candidate
    * orientations differ. A 1080x1920 surface scores a 1920x1080 candidate at 0 and returns at
    * once, and a 1280x720 one at 640 + 360 = 1000. Without a size list the surface size is
    * returned.
    */
   private Dimension findBestPreviewSize(int width, int height) {
      Dimension size = new Dimension(width, height);
      boolean swapped = width < height;
      Camera.Parameters parameters = this.getParameters();
      String previewSizes = parameters.get(messages[14]);
      if (previewSizes == null) {
         previewSizes = parameters.get(messages[15]);
      }

      if (previewSizes != null) {
         String[] sizes = StringHelper.split(previewSizes);
         int minDiff = Integer.MAX_VALUE;

         for (int i = 0; i < sizes.length; ++i) {
            String sizeString = sizes[i].trim();
            int x = sizeString.indexOf('x');
            // Entries with no 'x' or with a side that is not a number are skipped.
            if (x >= 0) {
               int w;
               int h;
               boolean swappedS;
               try {
                  w = Integer.parseInt(sizeString.substring(0, x));
                  h = Integer.parseInt(sizeString.substring(x + 1));
                  swappedS = h > w;
               } catch (NumberFormatException e) {
                  continue;
               }

               int diff;
               if (swapped != swappedS) {
                  diff = Math.abs(w - height) + Math.abs(h - width);
               } else {
                  diff = Math.abs(w - width) + Math.abs(h - height);
               }

               if (diff == 0) {
                  size.width = swapped ? height : width;
                  size.height = swapped ? width : height;
                  return size;
               }

               // The strict comparison keeps the first candidate when two have the same score.
               if (diff < minDiff) {
                  size.width = w;
                  size.height = h;
                  minDiff = diff;
               }
            }
         }
      }

      return size;
   }

   /**
    * Refuses while the application is suspended, stops any earlier recording, makes sure the
    * preview runs, then configures and starts a MediaRecorder writing to path. The source,
    * configuration, output and preview calls must come before prepare and start, in the order the
    * MediaRecorder state machine requires.
    */
   public void startRecording(SurfaceHolder surfaceHolder, String path, int dureeEnregistrement, int frameRate, boolean repertoireIsole) throws CameraException {
      try {
         if (AppManager.getInstance().isSuspended()) {
            throw new CameraException(Messages.getMessage(messages[12], new String[0]));
         }

         if (this.recorder != null) {
            this.stopRecorder(this.recorder, null);
         }

         if (!this.isPreviewing()) {
            this.startPreview(surfaceHolder);
         }

         MediaUtils.prepare();
         try {
            Camera camera = this.getCamera();
            if (camera != null) {
               // With the base isCameraReady, which always returns false, the camera is released
               // here and the recorder opens the camera itself.
               if (!this.isCameraReady(camera)) {
                  this.releaseCamera();
                  camera = null;
               }
            }

            File saveFile = FileHelper.getFile(path, true);
            this.recorder = new MediaRecorder();
            if (camera != null) {
               this.recorder.setCamera(camera);
            }

            this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            if (this.audioEnabled) {
               this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            RecorderConfigurator.getInstance().configure(this.recorder, this.useSurfaceTexture(), this.audioEnabled);
            // A frame rate of zero or less keeps whatever rate the configurator chose.
            if (frameRate > 0) {
               this.recorder.setVideoFrameRate(frameRate);
            }

            // The duration is given in seconds and converted to milliseconds, so 30 becomes 30000;
            // MediaRecorder treats zero or a negative value as no limit.
            this.recorder.setMaxDuration(dureeEnregistrement * 1000);
            this.recorder.setOutputFile(saveFile.getPath());
            this.recorder.setPreviewDisplay(surfaceHolder.getSurface());
            if (this.displayRotation > 0) {
               this.recorder.setOrientationHint(this.displayRotation);
            }

            this.recorder.prepare();
            this.recorder.setOnInfoListener(new RecorderInfoListener(this, surfaceHolder));
            this.recorder.setOnErrorListener(new RecorderErrorListener(this, surfaceHolder));
            this.recorder.start();
         } catch (Exception e) {
            try {
               if (this.recorder != null) {
                  // A half-built recorder is reset and released so that no recorder or device lock
                  // is left behind and isRecording reports false.
                  this.recorder.reset();
                  this.recorder.release();
                  this.recorder = null;
               }

               throw new CameraException(Messages.getMessage(messages[13], new String[0]), e.getMessage());
            } finally {
               // the failed recording may have stopped the preview
               if (surfaceHolder != null) {
                  this.startPreview(surfaceHolder);
               }
            }
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * A null argument falls back to the current recorder. Stop failures are only logged, and the
    * recorder is always reset and released afterwards. The field is cleared only when the stopped
    * recorder is the current one, so stopping another recorder leaves the current one in place.
    */
   public void stopRecorder(MediaRecorder mediaRecorder, SurfaceHolder holder) {
      MediaRecorder target = mediaRecorder != null ? mediaRecorder : this.recorder;
      if (target != null) {
         try {
            target.stop();
         } catch (IllegalStateException e) {
            // IllegalStateException is caught before RuntimeException because it is a subclass and
            // would otherwise never reach its own handler.
            DebugHelper.logError(messages[8], e);
         } catch (RuntimeException e) {
            DebugHelper.logError(messages[9], e);
         } finally {
            target.reset();
            target.release();
            if (holder != null) {
               // Passing a holder restarts the preview on it after the recorder has freed the
               // camera.
               this.startPreview(holder);
            }

            if (target == this.recorder) {
               this.recorder = null;
            }
         }
      }
   }

   /**
    * From Marshmallow on, the three permissions must be granted first; a refusal becomes a
    * CameraException carrying that error code. Without a callback the capture runs through execute
    * and its path, or an empty string, is returned; with one it is started through executeAsync
    * and an empty string returns at once.
    */
   public String takePicture(int picturemode, CallbackReference callback) throws CameraException {
      try {
         if (DeviceInfo.isAtLeast(AndroidVersion.MARSHMALLOW)) {
            try {
               AppManager.getInstance().requestPermissions(messages[18], messages[17], messages[16]);
            } catch (PermissionException e) {
               throw new CameraException(e.getMessage(), 101795);
            }
         }

         WDCallback wdCallback;
         // A callback whose string form is empty is treated like no callback, so the capture
         // result is returned directly.
         if (callback != null && !StringHelper.isEmpty(callback.toString())) {
            wdCallback = WDCallback.create(callback, -1, true);
         } else {
            wdCallback = null;
         }

         Activity activity = ActivityHelper.getCurrentActivity();
         // The capture time is passed to the task in whole seconds.
         long now = System.currentTimeMillis() / 1000L;
         BackgroundTask task = new TakePictureTask(this, wdCallback, picturemode, activity, now);

         boolean previewWasRunning;
         if (this.camera != null) {
            previewWasRunning = this.isPreviewing();
         } else {
            previewWasRunning = false;
         }

         try {
            // The controller's camera is released before the task runs; the finally block opens it
            // again only when a preview was running, without restarting the preview itself.
            this.releaseCamera();
            if (wdCallback == null) {
               task.execute();
               String path = (String) task.getResult();
               if (path != null) {
                  if (path.equals("")) {
                     return "";
                  }

                  // Only mode 2 also registers the picture in the media gallery; every other mode
                  // returns the path alone.
                  if (picturemode != 2) {
                     return path;
                  }

                  MediaGallery.getInstance().addMedia(path, 1, 0);
                  return path;
               }

               return "";
            }

            task.executeAsync();
         } catch (Exception error) {
            String message;
            // The error message depends on whether mode 2 was requested.
            if (picturemode == 2) {
               message = Messages.getMessage(messages[7], new String[0]);
            } else {
               message = Messages.getMessage(messages[13], new String[0]);
            }

            throw new CameraException(message, error.getMessage());
         } finally {
            if (previewWasRunning) {
               this.openCamera();
            }
         }

         return "";
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Stops any recording, with the preview restarted on holder, makes sure the camera and preview
    * run, stores the picture rotation in the parameters and then runs the CameraCapture task
    * through execute. A failure of the task becomes a CameraException, and the preview is
    * restarted in every case when a holder is given.
    */
   public void applyParametersAsync(SurfaceHolder holder, String appliPath) throws CameraException {
      if (this.recorder != null) {
         this.stopRecorder(this.recorder, holder);
      }

      this.openCamera();
      if (!this.isPreviewing()) {
         this.startPreview(holder);
      }

      Camera.Parameters parameters = this.getParameters();
      try {
         // A failure to set the rotation is only logged, so the capture still runs with the
         // previous rotation.
         parameters.set(PARAM_ROTATION, this.getCameraRotation());
         this.camera.setParameters(parameters);
      } catch (Exception e) {
         DebugHelper.logError(messages[6], e);
      }

      MediaUtils.prepare();
      BackgroundTask task = new CameraCapture(this, appliPath, parameters);

      try {
         task.execute();
      } catch (Exception e) {
         throw new CameraException(Messages.getMessage(messages[7], new String[0]), e.getMessage());
      } finally {
         if (holder != null) {
            this.startPreview(holder);
         }
      }
   }

   /**
    * The preview callback is cleared before stopping so no frame reaches it afterwards; listeners
    * are told only when a camera object exists, even if no preview was running.
    */
   public void stopPreview() {
      if (this.camera != null) {
         this.camera.setPreviewCallback(null);
         this.camera.stopPreview();
         this.previewing = false;
         if (this.previewCallbacks == null || this.previewCallbacks.isEmpty()) {
            return;
         }

         for (PreviewCallbackListener callback : this.previewCallbacks) {
            callback.onPreviewStopped();
         }
      }
   }

   /**
    * The base controller always reports exactly one camera.
    */
   public int getCameraCount() {
      return 1;
   }

   public boolean isPreviewing() {
      return this.previewing;
   }

   /**
    * Returns null when the parameters cannot be read because the camera failed to open.
    */
   public final Dimension getPreviewSize() {
      Camera.Parameters parameters = this.getParameters();
      Camera.Size size = parameters != null ? parameters.getPreviewSize() : null;

      if (size != null) {
         return new Dimension(size.width, size.height);
      }

      return null;
   }

   public boolean isRecording() {
      return this.recorder != null;
   }

   public final void setRestartPreview(boolean restartPreview) {
      this.restartPreview = restartPreview;
   }

   /**
    * Drops the cache so that the next getParameters reads fresh values from the device, and turns
    * audio recording back on.
    */
   protected void resetParameters() {
      this.parameters = null;
      this.audioEnabled = true;
   }

   /**
    * Fetched lazily from the device on first use; when opening fails the error is logged and null
    * is returned while the cache stays empty.
    */
   public final Camera.Parameters getParameters() {
      if (this.parameters == null) {
         try {
            this.openCamera();
            this.parameters = this.camera.getParameters();
         } catch (CameraException e) {
            DebugHelper.logError(messages[19], e);
         }
      }

      return this.parameters;
   }

   /**
    * The same listener may be added twice and is then notified twice; removePreviewCallback
    * removes one occurrence per call.
    */
   public final void addPreviewCallback(PreviewCallbackListener listener) {
      if (this.previewCallbacks == null) {
         this.previewCallbacks = new LinkedList<>();
      }

      this.previewCallbacks.add(listener);
   }

   public final void removePreviewCallback(PreviewCallbackListener previewCallbackListener) {
      if (this.previewCallbacks != null) {
         this.previewCallbacks.remove(previewCallbackListener);
      }
   }

   public final Camera getCamera() {
      return this.camera;
   }

   /**
    * Static bridge that gives other classes of the package access to the private focus-mode check.
    */
   static boolean checkFocusMode(CameraController controller, Camera.Parameters parameters) {
      return controller.isFocusModeSet(parameters);
   }

   /**
    * Base defaults for the subclass hooks: no camera is reported as supported or ready, surface
    * textures are not used, and the preview-started hook does nothing.
    */
   protected boolean isCameraSupported(Camera camera) {
      return false;
   }

   protected boolean isCameraReady(Camera camera) {
      return false;
   }

   protected boolean useSurfaceTexture() {
      return false;
   }

   protected void onPreviewStarted() {
   }

   /**
    * Opens the device through openDevice when none is open and reapplies any cached parameters;
    * any failure there becomes a CameraException. The orientation tracker is created once and
    * enabled on every call, even when the camera was already open.
    */
   public final synchronized void openCamera() throws CameraException {
      if (this.camera == null) {
         try {
            this.camera = this.openDevice();
            if (this.parameters != null) {
               this.camera.setParameters(this.parameters);
            }
         } catch (Exception e) {
            throw new CameraException(Messages.getMessage(messages[12], new String[0]));
         }
      }

      if (this.orientationTracker == null) {
         this.orientationTracker = new OrientationTracker(this, AppManager.getInstance().getContext());
      }

      this.orientationTracker.enable();
   }

   /**
    * The base version only knows index 0: it checks the current index in the debug helper, then
    * fixes it at 0 and opens the device's default camera.
    */
   protected Camera openDevice() {
      DebugHelper.checkEquals(this.cameraId, 0L, messages[10]);
      this.cameraId = 0;
      return Camera.open();
   }

   /**
    * Only the back camera name maps to index 0; every other value gives -1, which setCameraId then
    * rejects.
    */
   protected int getCameraIdFor(String value) {
      if (value.equals(CAMERA_BACK)) {
         return 0;
      }

      return -1;
   }

   /**
    * Only index 0 is accepted here; any other index raises a CameraException.
    */
   protected void setCameraId(int id) throws CameraException {
      if (id == 0) {
         this.cameraId = id;
         return;
      }

      throw new CameraException(Messages.getMessage(messages[11], new String[0]));
   }

   /**
    * Adds 90 to the device orientation and snaps it to the nearest quarter turn: 10 gives 100 and
    * so 90, 300 gives 390 % 360 = 30 and so 0. An unknown orientation gives 0.
    */
   protected int getCameraRotation() {
      int orientation = this.deviceOrientation;
      int pictureRotation = (orientation != OrientationEventListener.ORIENTATION_UNKNOWN ? orientation + 90 : 0) % 360;
      if (pictureRotation >= 45) {
         if (pictureRotation < 135) {
            return 90;
         }

         if (pictureRotation < 225) {
            return 180;
         }

         if (pictureRotation < 315) {
            return 270;
         }
      }

      return 0;
   }

   /**
    * Returns the controller created in the static block; it is never null once the class is
    * loaded.
    */
   public static final CameraController getInstance() {
      return instance;
   }

   /**
    * Casts the throwable to the inferred unchecked type T and throws it, so checked exceptions
    * pass through unwrapped; the RuntimeException return type lets callers write throw rethrow(e)
    * to end a code path.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
      throw (T) x;
   }

   /**
    * XORs each character with a key chosen by its position modulo five, overwriting the given
    * array in place, and returns the interned string.
    */
   private static String decode(char[] chars) {
      int length = chars.length;

      for (int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch (i % 5) {
            case 0:
               key = 56;
               break;
            case 1:
               key = 53;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 70;
               break;
            default:
               key = 9;
         }

         chars[i] = (char) (c ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * A one-character string gets its character XORed with an extra fixed key before decode; longer
    * strings are passed on unchanged.
    */
   private static char[] toCharArray(String string) {
      char[] array = string.toCharArray();
      if (array.length == 1) {
         array[0] = (char) (array[0] ^ 9);
      }

      return array;
   }
}
