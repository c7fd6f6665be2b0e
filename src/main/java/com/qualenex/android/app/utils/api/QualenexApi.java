package com.qualenex.android.app.utils.api;

import android.content.Context;

import com.qualenex.android.app.R;
import com.qualenex.android.app.core.ForvableContent;
import com.qualenex.android.app.core.ForvableData;
import com.qualenex.android.app.core.Head;
import com.qualenex.android.app.core.Language;
import com.qualenex.android.app.core.Pronunciation;
import com.qualenex.android.app.core.User;
import com.qualenex.android.app.core.UserSession;
import com.qualenex.android.app.core.Word;
import com.qualenex.android.app.utils.AppUtils;
import com.qualenex.android.app.utils.prefs.JsonPrefs;
import com.qualenex.android.app.utils.prefs.SessionPrefs;
import com.qualenex.android.app.utils.prefs.TimeRefreshPrefs;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para el uso de la API.
 */

public class QualenexApi {

    //region Declaraciones
    static QualenexApi instance;

    /**
     * Two days in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000 still fits in an int, and the
     * final 2L turns the product into a long of 172,800,000.
     */
    public static final Long CACHE_DURATION_MS = 1000 * 60 * 60 * 24 * 2L;
    //endregion

    //region Constructor, getInstance()
    private QualenexApi() {
    }

    /**
     * Creates the single instance on first use and returns that same object on every later call.
     */
    public static QualenexApi getInstance() {
        if (instance == null) {
            instance = new QualenexApi();
        }
        return instance;
    }
    //endregion

    //region parseContent()
    /**
     Analizar en formato JSON los datos recibidos desde la respuesta del servidor.
     @param content           el JSON.
     @return ForvableContent  objeto con todo lo que traemos del servidor.
     */
    ForvableContent parseContent(String content) {
        ForvableContent forvableContent = new ForvableContent();
        try {
            JSONObject reply = new JSONObject(content);

            // Desdcargar atributos totales de resultados.
            JSONObject attributes = reply.getJSONObject(ApiKeys.attributes);
            forvableContent.setTotal(attributes.getInt(ApiKeys.total));
            forvableContent.setTotalLanguage(attributes.getInt(ApiKeys.pronunciationsCountAllLanguages));

            // Only "data" is optional. Every other key read below uses a get* call that throws,
            // which makes the whole result null.
            if (reply.has(ApiKeys.data)) {
                JSONArray data = reply.getJSONArray(ApiKeys.data);

                // Iterar el array "data" y extraer la información del JSONObject correspondiente.
                for (int i = 0; i < data.length(); i++) {
                    JSONObject each = data.getJSONObject(i);
                    ForvableData forvableData = new ForvableData();

                    Head head = new Head();
                    head.setLanguage(each.getString(ApiKeys.language));
                    head.setSubtotal(each.getInt(ApiKeys.subtotal));
                    head.setTranslation(each.getString(ApiKeys.translation));
                    forvableData.setHead(head);

                    JSONArray items = each.getJSONArray(ApiKeys.items);
                    // Iterar el array "items" y extraer la información del JSONObject correspondiente.
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);

                        // Generar un objeto Word con los parámetros del JSONObject.
                        Word word = new Word();
                        word.setId(item.getString(ApiKeys.id));
                        word.setWord(item.getString(ApiKeys.word));
                        word.setOriginal(item.getString(ApiKeys.original));

                        Language language = new Language();
                        language.setCode(item.getString(ApiKeys.code));
                        language.setLanguage(item.getString(ApiKeys.language));
                        word.setLanguage(language);

                        word.setNumPronunciations(item.getString(ApiKeys.numPronunciations));

                        // Extraer la pronunciación estándar si viene como objeto.
                        if (item.get(ApiKeys.standardPronunciation) instanceof JSONObject){
                            Pronunciation pronunciation = new Pronunciation();
                            JSONObject pronunciationStandard = item.getJSONObject(ApiKeys.standardPronunciation);

                            pronunciation.setLanguage(language);

                            // Generar un objeto Pronunciation a partir de los datos obtenidos desde el Json.
                            pronunciation.setAddTime(pronunciationStandard.getString(ApiKeys.addTime));
                            pronunciation.setCountry(pronunciationStandard.getString(ApiKeys.country));
                            pronunciation.setHits(pronunciationStandard.getString(ApiKeys.hits));
                            pronunciation.setId(pronunciationStandard.getString(ApiKeys.id));
                            pronunciation.setNumPositiveVotes(pronunciationStandard.getString(ApiKeys.numPositiveVotes));
                            // numVotes arrives as a string. A non-numeric value throws
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            pronunciation.setNumVotes(Integer.parseInt(pronunciationStandard.getString(ApiKeys.numVotes)));
                            pronunciation.setPathMP3(pronunciationStandard.getString(ApiKeys.realMp3));
                            pronunciation.setRate(pronunciationStandard.getString(ApiKeys.rate));
                            pronunciation.setSex(pronunciationStandard.getString(ApiKeys.sex));
                            pronunciation.setUsername(pronunciationStandard.getString(ApiKeys.username));

                            word.setPronunciation(pronunciation);
                        }
                        forvableData.addForvable(word);
                    }
                    forvableContent.addData(forvableData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers read null as a parse failure, not as an empty result.
            forvableContent = null;
        }

        return forvableContent;
    }
    //endregion

    //region parseSession()
    /**
     Analizar en formato JSON los datos recibidos desde la respuesta del servidor.
     @param context            contexto del activity.
     @param data               el JSON.
     @param pass               contraseñadel usuario.
     @return UserSession       objeto con el usario logueado.
     */
    UserSession parseSession(Context context, String data, String pass) {
        UserSession session = new UserSession();
        User user = new User();
        try {
            JSONObject root = new JSONObject(data);
            JSONObject userInfo = root.getJSONObject(ApiKeys.userInfo);
            JSONObject userJson = userInfo.getJSONObject(ApiKeys.user);

            // Generar un objeto UserSession con el usuario logueado.
            session.setIdUser(userJson.getString(ApiKeys.id));
            // The type is always 1 for a session built from this reply.
            session.setType(1);
            session.setIdDevice(AppUtils.getDeviceId(context));
            session.setKeyPublic(userJson.getString(ApiKeys.key));
            session.setKeyPrivate(userJson.getString(ApiKeys.secret));

            Language language = new Language();
            language.setCode(userJson.getString(ApiKeys.code));
            language.setLanguage(userJson.getString(ApiKeys.language));

            user.setLanguage(language);
            user.setUsername(userJson.getString(ApiKeys.username));
            // The password is not in the server reply, so the one the user typed is kept on the
            // user object.
            user.setPassword(pass);
            user.setEmail(userJson.getString(ApiKeys.email));
            // Latitude and longitude come as strings. A non-numeric value throws
            // NumberFormatException, which is not caught here.
            user.setLatitude(Double.parseDouble(userJson.getString(ApiKeys.latitude)));
            user.setLongitude(Double.parseDouble(userJson.getString(ApiKeys.longitude)));
            user.setSex(userJson.getString(ApiKeys.sex));

            session.setUser(user);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }
    //endregion

    //region updateProfile()
    /**
     Enviar los datos de configuración de usuario al servidor.

     @param context           contexto del activity.
     @param user              datos de preferencias de usuario.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void updateProfile(Context context, User user, ResponseListener responseListener) {
        // Generar secuencia imitando una página web.
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("username", "UTF-8")
                    + "=" + URLEncoder.encode(user.getUsername(), "UTF-8");
            data += "&" + URLEncoder.encode("email", "UTF-8")
                    + "=" + URLEncoder.encode(user.getEmail(), "UTF-8");
            data += "&" + URLEncoder.encode("password", "UTF-8") + "=" +
                    URLEncoder.encode(user.getPassword(), "UTF-8");
            // "repassword" is filled with the same password, so the server's confirmation check
            // always matches.
            data += "&" + URLEncoder.encode("repassword", "UTF-8") + "=" +
                    URLEncoder.encode(user.getPassword(), "UTF-8");
            data += "&" + URLEncoder.encode("sex", "UTF-8")
                    + "=" + URLEncoder.encode(user.getSex(), "UTF-8");
            data += "&" + URLEncoder.encode("language", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(user.getLanguage().getCode()), "UTF-8");
            data += "&" + URLEncoder.encode("lat", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(user.getLatitude()), "UTF-8");
            data += "&" + URLEncoder.encode("lng", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(user.getLongitude()), "UTF-8");

            // If encoding fails, the listener gets onError("") and no request is sent, because
            // httpPostTask stays null.
            httpPostTask = new HttpPostTask(ApiUrls.getEditUserInfoUrl(context),
                    data,
                    new EditUserHandler(this, responseListener, context));
        } catch (UnsupportedEncodingException e) {
            responseListener.onError("");
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region register()
    /**
     Enviar la configuración de usuario junto con su IP y el id del dispositivo.

     @param context           contexto del activity.
     @param user              datos de preferencias de usuario.
     @param userIp            Ip del usuario.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void register(Context context, User user, String userIp, ResponseListener responseListener) {
        // Generar secuencia imitando una página web.
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("username", "UTF-8")
                    + "=" + URLEncoder.encode(user.getUsername(), "UTF-8");
            data += "&" + URLEncoder.encode("email", "UTF-8")
                    + "=" + URLEncoder.encode(user.getEmail(), "UTF-8");
            data += "&" + URLEncoder.encode("password", "UTF-8") + "=" +
                    URLEncoder.encode(user.getPassword(), "UTF-8");
            data += "&" + URLEncoder.encode("repassword", "UTF-8") + "=" +
                    URLEncoder.encode(user.getPassword(), "UTF-8");
            data += "&" + URLEncoder.encode("sex", "UTF-8")
                    + "=" + URLEncoder.encode(user.getSex(), "UTF-8");
            data += "&" + URLEncoder.encode("language", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(user.getLanguage().getCode()), "UTF-8");
            data += "&" + URLEncoder.encode("lat", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(user.getLatitude()), "UTF-8");
            data += "&" + URLEncoder.encode("lng", "UTF-8")
                    + "=" + URLEncoder.encode(String.valueOf(user.getLongitude()), "UTF-8");
            // userIp must be non-null, since URLEncoder.encode rejects null.
            data += "&" + URLEncoder.encode("ip", "UTF-8")
                    + "=" + URLEncoder.encode(userIp, "UTF-8");
            data += "&" + URLEncoder.encode("deviceId", "UTF-8")
                    + "=" + URLEncoder.encode(AppUtils.getDeviceId(context), "UTF-8");

            httpPostTask = new HttpPostTask(ApiUrls.getSignupUrl(),
                    data,
                    new SignupResponseHandler(this, responseListener, context, user));
        } catch (UnsupportedEncodingException e) {
            responseListener.onError("");
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region requestPasswordReset()
    /**
     Enviar el email para recuperar la contraseña del user.

     @param context           contexto del activity.
     @param email             correo electrónico del usuario.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void requestPasswordReset(Context context, String email, ResponseListener responseListener) {
        // Generar secuencia imitando una página web.
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("email", "UTF-8") + "="
                    + URLEncoder.encode(email, "UTF-8");

            httpPostTask = new HttpPostTask(ApiUrls.getPasswordReminderUrl(),
                    data,
                    new PasswordReminderHandler(this, responseListener, context));
        } catch (UnsupportedEncodingException e) {
            responseListener.onError("");
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region login()
    /**
     Enviar el usuario y su contraseña al servidor para hacer login.

     @param context           contexto del activity.
     @param user              nombre de usuario.
     @param password          contraseña del usuario.
     @param deviceId          identificador del dispositivo.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void login(Context context, String user, String password, String deviceId, ResponseListener responseListener) {
        // Generar secuencia imitando una página web.
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("username", "UTF-8") + "="
                    + URLEncoder.encode(user, "UTF-8");
            data += "&" + URLEncoder.encode("password", "UTF-8")
                    + "=" + URLEncoder.encode(password, "UTF-8");
            data += "&" + URLEncoder.encode("deviceId", "UTF-8")
                    + "=" + URLEncoder.encode(deviceId, "UTF-8");

            httpPostTask = new HttpPostTask(ApiUrls.getLoginUrl(),
                    data,
                    new LoginHandler(this, responseListener, context, password, user, deviceId));
        } catch (UnsupportedEncodingException e) {
            responseListener.onError("");
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region reportProblem()
    /**
     * Enviar el reporte de un problema con una pronunciación.
     *
     * @param context           contexto del activity.
     * @param title             la palabra.
     * @param language          idioma de la palabra.
     * @param problem           código del problema.
     * @param pronunciation     id de la pronunciación.
     * @param responseListener  interface para la comunicación con el servidor.
     */
    public void reportProblem(Context context, String title, String language, String problem,
                              String pronunciation, ResponseListener responseListener) {
        // Generar secuencia imitando una página web.
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("word", "UTF-8") + "=" + URLEncoder.encode(title, "UTF-8");
            data += "&" + URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(language, "UTF-8");
            data += "&" + URLEncoder.encode("problem", "UTF-8") + "=" + URLEncoder.encode(problem, "UTF-8");
            data += "&" + URLEncoder.encode("pronunciation", "UTF-8") + "=" + URLEncoder.encode(pronunciation, "UTF-8");

            httpPostTask = new HttpPostTask(ApiUrls.getWordReportUrl(context), data,
                    new WordReportResponseHandler(this, responseListener, context));
        } catch (UnsupportedEncodingException e) {
            responseListener.onError("");
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region uploadAudio()
    /**
     Enviar el audio grabado por el usuario con parámetros para configurarlo.
     @param context           contexto del activity.
     @param id                id con el que se forma la url de subida.
     @param path              ruta del archivo de audio.
     @param word              palabra pronunciada.
     @param languageCode      código del idioma de la palabra.
     @param ip                Ip del usuario.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void uploadAudio(Context context, String id, String path,
                            String word, String languageCode, String ip, ResponseListener responseListener) {
        // Subir la pronunciación al servidor.
        new HttpUploadTask(ApiUrls.getSaveAudioUrl(id),
                path,
                new AudioUploadCallback(this, responseListener, word, languageCode, id, ip, context)).execute();
    }
    //endregion

    //region fetchWithLanguageCallback()
    /**
     Realizar una petición cuya respuesta se entrega a un listener de idiomas.
     @param context   contexto del activity.
     @param url       url con los datos necesarios para la búsqueda.
     @param listener  interface para la comunicación con el servidor.
     */
    public void fetchWithLanguageCallback(Context context, URL url, LanguagesListener listener) {
        // Descargar del servidor los datos correspondientes a la url.
        HttpGetTask httpGettask = new HttpGetTask(url, new WordsToRecCallback(this, listener, context));
        httpGettask.execute();
    }
    //endregion

    //region fetchWithCallback()
    /**
     Realizar una petición y entregar la respuesta al callback indicado.
     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchWithCallback(Context context, URL url, ResponseListener responseListener) {
        // Esperar que se descarguen del servidor los datos correspondientes a la url.
        HttpGetTask httpGettask = new HttpGetTask(url, new ObtainJsonHandler(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region fetchPublicIp()
    /**
     Recibir la IP pública del usuario.

     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchPublicIp(ResponseListener responseListener) {
        // Generar la URL para solicitar la IP pública.
        URL url = null;
        try {
            url = new URL("https://wtfismyip.com/json");
        } catch (MalformedURLException e) {
            responseListener.onError("");
            e.printStackTrace();
        }

        if (url != null) {
            // Esperar respuesta con la IP pública.
            HttpGetTask httpGettask = new HttpGetTask(url, new IpAddressResponseHandler(this, responseListener));

            // httpGettask was just created and is never null here.
            if (httpGettask != null) {
                httpGettask.execute();
            }
        }
    }
    //endregion

    //region sumHit()
    /**
     Recibir uns url recibida por parámetro.

     @param url  Url que se quiere descargar.
     */
    public void sumHit(URL url) {
        // Petición para obtener visitas
        HttpGetTask httpGettask = new HttpGetTask(url, new SumHitResponseHandler(this));
        httpGettask.execute();
    }
    //endregion

    //region addOrModifyWord()
    /**
     Enviar una palabra con su idioma y etiquetas a la url indicada.

     @param url               url con los datos necesarios para la búsqueda.
     @param word              palabra que se envía.
     @param language          idioma de la palabra o lista de palabras.
     @param tags              etiquetas de la palabra.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void addOrModifyWord(URL url, String word, String language, String tags, ResponseListener responseListener) {
        // Generar secuencia imitando una página web (Add Word).
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("word", "UTF-8") + "="
                    + URLEncoder.encode(word, "UTF-8");
            data += "&" + URLEncoder.encode("language", "UTF-8")
                    + "=" + URLEncoder.encode(language, "UTF-8");
            data += "&" + URLEncoder.encode("tags", "UTF-8")
                    + "=" + URLEncoder.encode(tags, "UTF-8");

            httpPostTask = new HttpPostTask(url, data, new AddModifyResponseHandler(this, responseListener));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and responseListener is never called, so the
            // caller gets no answer at all.
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region fetchCachedLanguagePairs()
    /**
     Usar los datos guardados en preferencias si existen; si no, pedirlos al servidor.

     @param context           contexto del activity.
     @param responseListener  interface para la comunicación con el servidor.
     */
    private void fetchCachedLanguagePairs(Context context, ResponseListener responseListener) {
        String json = JsonPrefs.getInstance(context).getLanguagePairsJson();
        // Only an empty cache triggers the download. Nothing here checks the age of the cached
        // pairs.
        if (json.isEmpty()) {
            HttpGetTask httpGettask = new HttpGetTask(ApiUrls.getSearchTranslationLanguagesUrl(context),
                    new PairLanguagesResponseHandler(this, responseListener, context));
            httpGettask.execute();
        } else {
            responseListener.onSuccess(json);
        }
    }
    //endregion

    //region fetchCachedLanguages()
    /**
     Usar los datos guardados en preferencias si existen; si no, pedirlos al servidor.

     @param context           contexto del activity.
     @param responseListener  interface para la comunicación con el servidor.
     */
    final void fetchCachedLanguages(Context context, ResponseListener responseListener) {
        // Obtener los datos de la caché.
        String json = JsonPrefs.getInstance(context).getLanguageJson();

        // Comprobar si la caché está vacía.
        if (json.isEmpty()) {
            // The LanguagesResponseHandler wraps the caller's listener, so the caller gets the
            // same JSON shape from the cache or the network.
            fetchWithCallback(context, ApiUrls.getLanguageListUrl(), new LanguagesResponseHandler(this, responseListener, context));
        } else {
            responseListener.onSuccess(json);
        }
    }
    //endregion

    //region fetchCachedPopularLanguages()
    /**
     Usar los datos guardados en preferencias si existen; si no, pedirlos al servidor.

     @param context           contexto del activity.
     @param responseListener  interface para la comunicación con el servidor.
     */
    private void fetchCachedPopularLanguages(Context context, ResponseListener responseListener) {
        String json = JsonPrefs.getInstance(context).getPopularLanguageJson();
        if (json.isEmpty()) {
            fetchWithCallback(context, ApiUrls.getLanguagePopularUrl(), new PopularLanguagesResponseHandler(this, responseListener, context));
        } else {
            responseListener.onSuccess(json);
        }
    }
    //endregion

    //region fetchCachedPronunciations()
    /**
     Usar los datos guardados en preferencias si existen, tienen menos de 5 minutos y
     no hay que actualizarlos; si no, pedirlos al servidor.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    private void fetchCachedPronunciations(Context context, URL url, ResponseListener responseListener) {
        // Obtener la url resultante en un String y el tiempo actual.
        String urlString = url.toString();
        final long currentTime = System.currentTimeMillis();

        // Comprobar si es la url de favoritos o propias.
        if (urlString.contains("user-favorite-pronunciations")) {
            // Obtener el contenido de favoritos guardado en caché.
            String json = JsonPrefs.getInstance(context).getFavoritesJson();
            long time = TimeRefreshPrefs.getInstance(context).getTimeFavoritePronunciations();

            boolean updateFavorites = TimeRefreshPrefs.getInstance(context).isUpdateFavoritePronunciations();

            // Comprobar si está vacío, si la hora actual menos la guardada en caché es mayor a 5 minutos
            // o si hay que actualizar el listado de favoritos.
            if (json.isEmpty() || (currentTime - time > 300000) || updateFavorites) {
                // Actualizar los datos de favoritos.
                fetchWithCallback(context, url, new FavoritePronunciationsHandler(this, responseListener, context));
            } else {
                responseListener.onSuccess(json);
            }
        } else {
            // Obtener el contenido de propias guardado en caché.
            String json = JsonPrefs.getInstance(context).getOwnPronunciationsJson();
            long time = TimeRefreshPrefs.getInstance(context).getTimeOwnPronunciations();
            boolean updatePronunciations = TimeRefreshPrefs.getInstance(context).isUpdateOwnPronunciations();

            // Comprobar si está vacío, si la hora actual menos la guardada en caché es mayor a 5 minutos
            // o si hay que actualizar el listado de propias.
            if (json.isEmpty() || (currentTime - time > 300000) || updatePronunciations) {
                // Actualizar los datos de propias.
                fetchWithCallback(context, url, new OwnPronunciationsHandler(this, responseListener, context));
            } else {
                responseListener.onSuccess(json);
            }
        }
    }
    //endregion

    //region fetchCachedOwnWords()
    /**
     Usar los datos guardados en preferencias si existen, tienen menos de 5 minutos y
     no hay que actualizarlos; si no, pedirlos al servidor.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    private void fetchCachedOwnWords(Context context, URL url, ResponseListener responseListener) {
        // Obtener el contenido de palabras propias guardado en caché.
        String json = JsonPrefs.getInstance(context).getOwnWordsJson();
        final long currentTime = System.currentTimeMillis();
        long time = TimeRefreshPrefs.getInstance(context).getTimeOwnWords();
        boolean update = TimeRefreshPrefs.getInstance(context).isUpdateOwnWords();

        // This uses the same 5-minute rule with the timestamp and update flag of own words. The
        // url is used only when refetching.
        if (json.isEmpty() || (currentTime - time > 300000) || update) {
            // Actualizar los datos de "own words".
            fetchWithCallback(context, url, new AddWordsHandler(this, responseListener, context));
        } else {
            responseListener.onSuccess(json);
        }
    }
    //endregion

    //region fetchWords()
    /**
     Obtener las palabras pronunciadas de la url indicada.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchWords(Context context, URL url, ResponseListener responseListener) {
        // Petición para obtener palabras pronunciadas.
        HttpGetTask httpGettask = new HttpGetTask(url, new PronouncedWordsSearchCallback(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region fetchTranslations()
    /**
     Método para obtener el listado de palabras search.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchTranslations(Context context, URL url, ResponseListener responseListener) {
        // Petición para obtener lista de palabras.
        HttpGetTask httpGettask = new HttpGetTask(url, new WordSearchTranslationsCallback(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region fetchPronunciations()
    /**
     Obtener las pronunciaciones de una palabra desde la url indicada.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchPronunciations(Context context, URL url, ResponseListener responseListener) {
        // Petición para obtener las pronunciaciones de la palabra.
        HttpGetTask httpGettask = new HttpGetTask(url, new WordPronunciationCallback(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region fetchFavourites()
    /**
     Método para obtener el listado de favoritos.

     @param context           contsto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchFavourites(Context context, URL url, ResponseListener responseListener) {
        // The age check and the choice of cache happen in fetchCachedPronunciations.
        // FavoritesCallback handles both the cached and the fetched JSON.
        fetchCachedPronunciations(context, url, new FavoritesCallback(this, responseListener, context));
    }
    //endregion

    //region fetchAddedWords()
    /**
     Método para obtener el listado de palabras añadidas por el usuario.

     @param context          contexto del activity.
     @param url              url con los datos necesarios para la búsqueda.
     @param responseListener interface para la comunicación con el servidor.
     */
    public void fetchAddedWords(Context context, URL url, ResponseListener responseListener) {
        // Routed through the own-words cache, so it may answer at once from prefs without any
        // request.
        fetchCachedOwnWords(context, url, new OwnAddedWordsCallback(this, responseListener, context));
    }
    //endregion

    //region fetchExactPronunciation()
    /**
     Obtener las pronunciaciones exactas desde la url indicada.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchExactPronunciation(Context context, URL url, ResponseListener responseListener) {
        // Petición para obtener pronunciaciones exactas.
        HttpGetTask httpGettask = new HttpGetTask(url, new ExactPronunciationCallback(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region fetchUserInfo()
    /**
     Obtener los datos del usuario desde la url indicada.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void fetchUserInfo(Context context, URL url, ResponseListener responseListener) {
        // Petición para obtener datos de los usuarios.
        HttpGetTask httpGettask = new HttpGetTask(url, new UserInfoResponseHandler(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region toggleFavorite()
    /**
     Guardar o quitar una pronunciación de favoritos.

     @param context           contsto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void toggleFavorite(Context context, URL url, ResponseListener responseListener) {
        // Petición para guardar / desguardar una pronunciación.
        HttpGetTask httpGettask = new HttpGetTask(url, new FavoriteToggleResponseHandler(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region votePronunciation()
    /**
     Votar por una pronunciación.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void votePronunciation(Context context, URL url, ResponseListener responseListener) {
        // Petición de votar por una pronunciación.
        HttpGetTask httpGettask = new HttpGetTask(url, new VoteResponseHandler(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region requestNewPronunciation()
    /**
     Guardar una nueva pronunciación.

     @param context           contexto del activity.
     @param url               url con los datos necesarios para la búsqueda.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void requestNewPronunciation(Context context, URL url, ResponseListener responseListener) {
        // Petición para guardar una nueva pronunciación.
        HttpGetTask httpGettask = new HttpGetTask(url, new NewPronunciationResponseHandler(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region logout()
    /**
     Realizar la petición de cierre de sesión del usuario.

     @param context           contexto del activity.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void logout(Context context, ResponseListener responseListener) {
        // Petición para salir totalmente del perfil.
        HttpGetTask httpGettask = new HttpGetTask(ApiUrls.getLogoutUrl(context), new LogoutHandler(this, responseListener, context));
        httpGettask.execute();
    }
    //endregion

    //region loadLanguages()
    /**
     Cargar los datos del listado de idiomas.

     @param context           contexto del activity.
     @param languagesListener interface para la comunicación con el servidor.
     */
    public void loadLanguages(Context context, LanguagesListener languagesListener) {
        // The pairs cache may call back synchronously. PairLanguagesHandler then adapts the
        // ResponseListener result to the LanguagesListener.
        fetchCachedLanguagePairs(context, new PairLanguagesHandler(this, languagesListener, context));
    }
    //endregion

    //region sendGcmRegistrationId()
    /**
     Enviar al servidor el identificador de registro GCM.

     @param context           contexto del activity.
     @param registrationId    identificador de registro GCM.
     @param responseListener  interface para la comunicación con el servidor.
     */
    public void sendGcmRegistrationId(Context context, String registrationId, ResponseListener responseListener) {
        HttpPostTask httpPostTask = null;
        try {
            // Preparar codificación antes de enviar los datos.
            String data = URLEncoder.encode("gcmRegistrationId", "UTF-8") + "="
                    + URLEncoder.encode(registrationId, "UTF-8");

            httpPostTask = new HttpPostTask(ApiUrls.getGcmRegistrationUrl(context),
                    data,
                    new GcmRegisterResponseHandler(this, responseListener, context));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, responseListener is not called.
            e.printStackTrace();
        }

        if (httpPostTask != null) {
            httpPostTask.execute();
        }
    }
    //endregion

    //region loadRecentLanguages()
    /**
     Cargar los idiomas recientes del usuario y los idiomas populares.

     @param context           contexto del activity.
     @param languagesListener interface para la comunicación con el servidor.
     */
    public void loadRecentLanguages(Context context, LanguagesListener languagesListener) {
        ArrayList<Language> heads = new ArrayList<>();
        // Obtener los idiomas recientes guardados.
        String json = SessionPrefs.getInstance(context).getLanguageFavoriteJson();

        // With no saved recent languages, heads stays empty and no header is added.
        if (!json.isEmpty()) {
            Language language = new Language();
            language.setLanguage(context.getResources().getString(R.string.label_recents));
            heads.add(language);
            try {
                JSONArray root = new JSONArray(json);
                for (int d = 0; d < root.length(); d++) {
                    Language mLanguage = new Language();
                    JSONObject eachLanguage = root.getJSONObject(d);
                    mLanguage.setLanguage(eachLanguage.getString(ApiKeys.language));
                    mLanguage.setCode(eachLanguage.getString(ApiKeys.code));
                    heads.add(mLanguage);
                }
            } catch (JSONException e) {
                // After onError, execution still continues to fetchCachedPopularLanguages with the entries
                // parsed before the failure, so the listener can get both an error and a later
                // result.
                languagesListener.onError("");
                e.printStackTrace();
            }
        }

        fetchCachedPopularLanguages(context, new PopularLanguagesHandler(this, languagesListener, context, heads));
    }
    //endregion
}
