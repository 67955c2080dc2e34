/*
 * Sends create, read, update and delete requests for the current customer's phonebook through the
 * shared HTTP client, and reports each outcome asynchronously to a PhonebookInterface callback.
 * The constructor builds a URL helper from the partner ID and customer entity ID. Each operation
 * builds a URL, issues one request and, in an anonymous ResponseHandler, parses the JSON body into
 * Phone models. Every handler checks the callback for null first, so passing null still sends the
 * request but drops its result. A non-OK status, an unparsable payload and an IO failure all end
 * in onError through ErrorUtils.make.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.PhonebookInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

public final class PhonebookManagerImpl extends CoreManager implements PhonebookManager {

    /**
     * The partner and entity IDs are read once in the constructor, so every URL built later uses
     * the values current when this manager was created.
     */
    private final PhonebookManagerUrlHelper urlHelper;

    PhonebookManagerImpl(HttpClient httpClient, PartnerSettings partnerSettings,
                         CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new PhonebookManagerUrlHelper(partnerSettings.getPartnerId(),
                customerSettings.getEntityId());
    }

    @Override
    public void get(final PhonebookInterface phonebookInterface) {
        // The list is fetched from the collection URL, which create also posts to.
        String url = urlHelper.getAllPhonesV1Url();

        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (phonebookInterface != null) {
                    if (HttpClient.isStatusCodeOk(httpResponse)) {
                        // optJSONArray yields null when "phones" is absent or is not an array;
                        // that case falls through to onError below instead of throwing.
                        JSONArray array = httpResponse.getResponseJson().optJSONArray("phones");
                        if (array != null) {
                            List<Phone> phones = Phone.jsonArrayToList(array);
                            // A null list means the array could not be converted into Phone
                            // entries, and it is reported as an error built from the same
                            // response.
                            if (phones != null) {
                                phonebookInterface.onPhonebookGetSuccess(phones);
                            } else {
                                phonebookInterface.onError(ErrorUtils.make(httpResponse));
                            }
                        } else {
                            phonebookInterface.onError(ErrorUtils.make(httpResponse));
                        }
                    } else {
                        phonebookInterface.onError(ErrorUtils.make(httpResponse));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (phonebookInterface != null) {
                    phonebookInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    @Override
    public void update(Phone phone, final PhonebookInterface phonebookInterface) {
        // Only the name and number are copied into a fresh Phone, so the PUT body carries just
        // those two fields; the entry is identified by its ID in the URL path instead.
        Phone phoneForUpdate = new Phone();
        phoneForUpdate.setName(phone.getName());
        phoneForUpdate.setPhone(phone.getPhone());

        String url = urlHelper.getPhoneV1Url(phone.getId());
        httpClient.httpPut(url, phoneForUpdate.entityToJson(),

                new ResponseHandler() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (phonebookInterface != null) {
                            if (HttpClient.isStatusCodeOk(httpResponse)) {
                                // Success reports the Phone the server returned, not the object
                                // that was passed in.
                                Phone respPhone = Phone.jsonToEntity(httpResponse.getResponseJson());
                                if (respPhone != null) {
                                    phonebookInterface.onPhonebookUpdateSuccess(respPhone);
                                } else {
                                    phonebookInterface.onError(ErrorUtils.make(httpResponse));
                                }
                            } else {
                                phonebookInterface.onError(ErrorUtils.make(httpResponse));
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (phonebookInterface != null) {
                            phonebookInterface.onError(ErrorUtils.make(e));
                        }
                    }
                });
    }

    @Override
    public void create(Phone phone, final PhonebookInterface phonebookInterface) {
        String url = urlHelper.getAllPhonesV1Url();
        // Unlike update, create serialises the whole caller-supplied Phone as the POST body.
        httpClient.httpPost(url, phone.entityToJson(),

                new ResponseHandler() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (phonebookInterface != null) {
                            if (HttpClient.isStatusCodeOk(httpResponse)) {
                                Phone createdPhone = Phone.jsonToEntity(httpResponse.getResponseJson());
                                if (createdPhone != null) {
                                    phonebookInterface.onPhonebookCreateSuccess(createdPhone);
                                } else {
                                    phonebookInterface.onError(ErrorUtils.make(httpResponse));
                                }
                            } else {
                                phonebookInterface.onError(ErrorUtils.make(httpResponse));
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (phonebookInterface != null) {
                            phonebookInterface.onError(ErrorUtils.make(e));
                        }
                    }
                });
    }

    @Override
    public void delete(Phone phone, final PhonebookInterface phonebookInterface) {
        String url = urlHelper.getPhoneV1Url(phone.getId());
        // DELETE sends no body, and on success the raw HttpResponse is handed over because there
        // is no entity to parse.
        httpClient.httpDelete(url, null,

                new ResponseHandler() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (phonebookInterface != null) {
                            if (HttpClient.isStatusCodeOk(httpResponse)) {
                                phonebookInterface.onPhonebookDeleteSuccess(httpResponse);
                            } else {
                                phonebookInterface.onError(ErrorUtils.make(httpResponse));
                            }
                        }
                    }

                    @Override
                    public void onFailure(IOException errorResponse) {
                        if (phonebookInterface != null) {
                            phonebookInterface.onError(ErrorUtils.make(errorResponse));
                        }
                    }
                });
    }

}
