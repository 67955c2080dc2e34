/*
 * Talks to the address book REST endpoints and loads region lists from CSV raw resources. Each
 * CRUD method builds its URL through the shared urlHelper and sends the request through the
 * inherited httpClient. The result goes back through the AddressbookInterface callback, and a
 * non-OK status, an unparseable body or an IOException becomes onError. The two state loaders read
 * a comma-separated raw resource on a background thread via AsyncTask and build one State per
 * line. They drop the header row and hand the list to the StatesInterface callback, and any
 * exception becomes onGetStatesFailure.
 */
package com.calretra.sdk.core.managers;

import android.content.Context;
import android.os.AsyncTask;

import com.calretra.payment.R;
import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.AddressbookInterface;
import com.calretra.sdk.core.interfaces.StatesInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.Country;
import com.calretra.sdk.model.customer.State;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementation of addressbook manager.
 */
public final class AddressbookManagerImpl extends CoreManager implements AddressbookManager {

    private final static String TAG = AddressbookManagerImpl.class.getSimpleName();
    /**
     * Bound at construction to the partner id and the customer's entity id, so every request from
     * this instance targets that customer's address book.
     */
    private final AddressbookManagerUrlHelper urlHelper;

    /**
     * partnerSettings and customerSettings must be non-null here, since their ids are read to
     * build the URL helper.
     */
    AddressbookManagerImpl(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new AddressbookManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    @Override
    public void getAll(final AddressbookInterface addressbookCallback) {
        String url = urlHelper.getAllAddressesV1Url();
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // Success needs both an OK status and a body that Address.jsonArrayToList can turn
                // into a list; a null list is reported as an error built from the same response.
                if (HttpClient.isStatusCodeOk(response)) {
                    List<Address> addresses = Address.jsonArrayToList(response.getResponseJsonArray());
                    if (addresses != null) {
                        addressbookCallback.onAddressbookGetAllSuccess(addresses);
                    } else {
                        addressbookCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    addressbookCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                // Transport failures never reach onResponse; they arrive here and ErrorUtils.make
                // turns the IOException into the error passed to onError.
                addressbookCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void get(String aId, final AddressbookInterface addressbookCallback) {
        // The single-address URL is the collection URL with the id appended as one more path
        // segment.
        String url = urlHelper.getAddressV1Url(aId);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    Address result = Address.jsonToEntity(response.getResponseJson());
                    if (result != null) {
                        addressbookCallback.onAddressbookGetSuccess(result);
                    } else {
                        addressbookCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    addressbookCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                addressbookCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void create(Address address, final AddressbookInterface addressbookCallback) {
        // Creation posts to the collection URL that getAll reads; the Address parsed from the
        // server reply, not the input object, is passed to onAddressbookCreateSuccess.
        String url = urlHelper.getAllAddressesV1Url();
        httpClient.httpPost(url, address.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    Address result = Address.jsonToEntity(response.getResponseJson());
                    if (result != null) {
                        addressbookCallback.onAddressbookCreateSuccess(result);
                    } else {
                        addressbookCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    addressbookCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                addressbookCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void update(Address address, final AddressbookInterface addressbookCallback) {
        JSONObject jo = address.entityToJson();
        // The id travels in the URL path built below, so it is dropped from the PUT body.
        jo.remove("id");
        // address.getId() must be set; it selects which stored address the PUT replaces.
        String url = urlHelper.getAddressV1Url(address.getId());
        httpClient.httpPut(url, jo, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    Address result = Address.jsonToEntity(response.getResponseJson());
                    if (result != null) {
                        addressbookCallback.onAddressbookUpdateSuccess(result);
                    } else {
                        addressbookCallback.onError(ErrorUtils.make(response));
                    }
                } else {
                    addressbookCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                addressbookCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void delete(Address address, final AddressbookInterface addressbookCallback) {
        String url = urlHelper.getAddressV1Url(address.getId());
        // No body is sent; the id in the URL alone identifies the address to delete.
        httpClient.httpDelete(url, null, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (HttpClient.isStatusCodeOk(response)) {
                    // No entity is parsed for a delete; on an OK status the raw HttpResponse
                    // itself goes to the callback.
                    addressbookCallback.onAddressbookDeleteSuccess(response);
                } else {
                    addressbookCallback.onError(ErrorUtils.make(response));
                }
            }

            @Override
            public void onFailure(IOException errorResponse) {
                addressbookCallback.onError(ErrorUtils.make(errorResponse));
            }
        });
    }

    @Override
    public void getStates(final Country country, final Context context, final StatesInterface callback) {
        // Reading runs on an AsyncTask background thread, so both success and failure callbacks
        // are invoked off the caller's thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<State> states = new ArrayList<>();
                InputStream statesFile = null;

                String line = "";
                try {
                    // For a country other than US, TW, MX or CN the resource id is -1, so
                    // openRawResource throws and the catch below reports a failure.
                    statesFile = context.getResources().openRawResource(getStatesResourceId(country));

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(statesFile, Charset.forName("UTF-8"))
                    );

                    while ((line = reader.readLine()) != null) {
                        // Each line is split on commas and every double quote is then stripped
                        // from each token, so a line such as "a","b","c","d","e" yields tokens a
                        // to e, passed in that order to the State constructor.
                        String[] tokens = line.split(",");
                        //Read the data
                        for (int i = 0; i < tokens.length; i++) {
                            tokens[i] = tokens[i].replaceAll("\"", "");
                        }
                        // A line with fewer than five fields throws
                        // ArrayIndexOutOfBoundsException, which aborts the whole load through the
                        // catch; fields beyond the fifth are ignored.
                        State state = new State(tokens[0], tokens[1], tokens[2], tokens[3], tokens[4]);
                        states.add(state);
                    }

                    // remove header
                    states.remove(0);

                    // The first row is dropped without being checked against the expected header;
                    // an empty resource makes that removal throw IndexOutOfBoundsException, which
                    // is reported as a failure instead.
                    callback.onGetStatesSuccess(states);
                } catch (Exception e) {
                    RezLog.e(TAG, e);
                    // Any exception, whether from a missing resource or a malformed line, is
                    // logged and reported with its message, and no partial list is delivered.
                    callback.onGetStatesFailure("An exception occurred while parsing the file: " + e.getMessage());
                } finally {
                    // Runs on success, on failure and on early return, so the raw resource stream
                    // is closed on every path.
                    closeQuietly(statesFile);
                }
            }
        });
    }

    @Override
    public void getStatesByFilename(final String fileName, final Context context, final StatesInterface callback) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                List<State> states = new ArrayList<>();
                InputStream statesFile = null;

                String line = "";
                try {
                    // getIdentifier looks up fileName among the raw resources of the app's own
                    // package, so the name is given without its extension; an unknown name yields
                    // 0, and openRawResource then throws into the catch.
                    statesFile = context.getResources()
                            .openRawResource(
                                    context.getResources()
                                            .getIdentifier(fileName,
                                                    "raw",
                                                    context.getPackageName()
                                            )
                            );

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(statesFile, Charset.forName("UTF-8"))
                    );

                    while ((line = reader.readLine()) != null) {
                        String[] tokens = line.split(",");

                        //Read the data
                        for (int i = 0; i < tokens.length; i++) {
                            tokens[i] = tokens[i].replaceAll("\"", "");
                        }
                        State state = new State(tokens[0], tokens[1], tokens[2], tokens[3], tokens[4]);
                        states.add(state);
                        // Only the first row is validated. After quote stripping it must be
                        // exactly region_id, country_id, code, default_name, localized_name,
                        // checked through the State getters in constructor order.
                        if (states.size() == 1) {
                            RezLog.d(TAG, "state: " + state.entityToJson());
                            if (    state.getRegionId().equals("region_id") &&
                                    state.getCountryId().equals("country_id") &&
                                    state.getCode().equals("code") &&
                                    state.getDefaultName().equals("default_name") &&
                                    state.getLocalizedName().equals("localized_name"))
                            {
                                RezLog.d(TAG, "state: format OK");

                            }
                            else
                            {
                                // With a callback present, the bad format is reported and the
                                // method returns, and the finally block still closes the stream;
                                // with no callback, the loop goes on reading the remaining lines.
                                if (callback != null) {
                                    callback.onGetStatesFailure("Bad " +fileName + " file format. Please use the following columns: region_id, country_id, code, default_name, localized_name");
                                    return;
                                }
                            }
                        }
                    }

                    // The header row validated above is removed, so only data rows reach the
                    // callback.
                    states.remove(0);

                    // Every callback use in this method is null-guarded, so with a null callback
                    // the file is still read but no result is delivered.
                    if (callback != null)
                        callback.onGetStatesSuccess(states);
                } catch (Exception e) {
                    RezLog.e(TAG, e);
                    if (callback != null)
                        callback.onGetStatesFailure("An exception occurred while parsing the file: " + e.getMessage());
                } finally {
                    // Closes the stream on the early return after a bad header as well as on
                    // normal completion and on exceptions.
                    closeQuietly(statesFile);
                }
            }
        });
    }

    /**
     * Logs a close failure instead of throwing, so it can run in a finally block without replacing
     * the result already sent to the callback.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                RezLog.e(TAG, e);
            }
        }
    }

    /**
     * Maps the four supported countries to their bundled region CSV; any other Country value gets
     * -1.
     */
    private int getStatesResourceId(Country country) {
        switch (country) {
            case US:
                return R.raw.regioncodes_us;
            case TW:
                return R.raw.regioncodes_tw;
            case MX:
                return R.raw.regioncodes_mx;
            case CN:
                return R.raw.regioncodes_cn;
            default:
                return -1;
        }
    }
}
