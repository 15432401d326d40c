/*
 * Reads and writes the app's Firebase Realtime Database data under a root node named after the
 * device language: user profiles, shared prayers keyed by author uid and title, per-prayer like
 * counts, and each user's list of liked prayers. Every call is asynchronous and reports back
 * through an OnActionResultListener, mostly with null on both paths. Reading shared prayers chains
 * three single-value reads, each started from the previous callback: the user's liked list, then
 * all prayers, then all like counts. Liking first writes the liked list and then runs a
 * transaction on the count.
 */
package com.peltedor.lemiepreghiere.storage;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.peltedor.lemiepreghiere.exceptions.InternetException;
import com.peltedor.lemiepreghiere.firebase.GoogleSignIn;
import com.peltedor.lemiepreghiere.interfaces.OnActionResultListener;
import com.peltedor.lemiepreghiere.model.ElencoLike;
import com.peltedor.lemiepreghiere.model.GoogleUserInfo;
import com.peltedor.lemiepreghiere.model.MyItem;
import com.peltedor.lemiepreghiere.model.PreghieraCondivisa;
import com.peltedor.lemiepreghiere.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Locale;

public class DBManager {
    /**
     * Read once when the instance is built; because the singleton is reused, the references below
     * keep this language for the rest of the process.
     */
    private String mLanguage = Locale.getDefault().getLanguage();

    // riferimenti al databse rialtime di google
    private DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference(mLanguage);
    /**
     * Layout, for example with language it: it/preghiere/<author uid>/<title> holds a prayer,
     * it/like/<author uid>/<title> holds an int count, and it/elencolike/<user uid>/<author
     * uid>/<title> holds true. mDatabase.child("users") reaches the same node as this reference.
     */
    private DatabaseReference mDatabaseUsers = FirebaseDatabase.getInstance().getReference(mLanguage + "/users");
    private DatabaseReference mDatabasePreghiere = FirebaseDatabase.getInstance().getReference(mLanguage + "/preghiere");
    private DatabaseReference mDatabasePreghiereLike = FirebaseDatabase.getInstance().getReference(mLanguage + "/like");
    private DatabaseReference mDatabasePreghiereElencoLike = FirebaseDatabase.getInstance().getReference(mLanguage + "/elencolike");

    /**
     * Created on the first connected call to getInstance and reused afterwards.
     */
    private static DBManager instance;

    public static DBManager getInstance(Context ctx) throws InternetException {
        // The connectivity check runs on every call, so even an existing instance is not returned
        // while offline; callers must handle InternetException.
        if (!NetworkUtil.isNetworkConnected(ctx)) throw new InternetException();
        if (instance == null) instance = new DBManager();
        return instance;
    }

    /* non è possibile creare un oggetto DBManager se non attraverso getInstance */
    protected DBManager() {
    }

    /**
     * Writes the profile only when users/<uid>/Info does not exist yet, so later logins keep the
     * values stored at the first one. The read and the write are two separate steps, not a
     * transaction.
     */
    public void saveUserInfoData(final FirebaseUser user) {
        // salvo il nome dell'utente solo del primo accesso
        mDatabase.child("users").child(user.getUid()).child("Info").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) {  // primo accesso
                    GoogleUserInfo userInfo = new GoogleUserInfo();
                    userInfo.email = user.getEmail();
                    userInfo.phoneNumber = user.getPhoneNumber();
                    userInfo.displayName = user.getDisplayName();
                    // A missing photo URL is stored as an empty string rather than null.
                    userInfo.photoUrl = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";

                    mDatabase.child("users").child(user.getUid()).child("Info").setValue(userInfo);
                }
            }
            // A cancelled read is ignored: nothing is written and no caller is told.
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Loads users/<userID>/Info into a GoogleUserInfo. A missing node and a cancelled read both
     * end in onFailure(null), so the listener cannot tell them apart.
     */
    public void readUserInfoData(String userID, final OnActionResultListener<GoogleUserInfo,Void> listener){
        mDatabase.child("users").child(userID).child("Info").addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.exists()) {
                    listener.onSuccess(snapshot.getValue(GoogleUserInfo.class));
                } else {
                    listener.onFailure(null);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onFailure(null);
            }
        });
    }

    /**
     * Stores the prayer at preghiere/<signed-in user's uid>/<title>, so a second prayer with the
     * same title by the same user overwrites the first. The listener may be null.
     */
    public void salvaMiaPreghieraSulCloud(final FirebaseUser mUser, final PreghieraCondivisa preghiera, final OnActionResultListener<Void,Void> onActionResultListener) {
        // A title containing characters Firebase forbids in keys, such as '.', '#', '$', '[' or
        // ']', makes child throw before any write.
        mDatabase.child("preghiere").child(mUser.getUid()).child(preghiera.getTitolo()).setValue(preghiera).
        addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if(onActionResultListener != null) onActionResultListener.onSuccess(null);
            }
        }).
        addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(onActionResultListener != null) onActionResultListener.onFailure(null);
            }
        });
    }

    /**
     * Deletes preghiere/<prayer's uID>/<title>, taking the owner from the prayer itself rather
     * than from a signed-in user. The entries for this prayer under like and elencolike are not
     * touched here.
     */
    public void deleteMiaPreghieraSulCloud(final PreghieraCondivisa preghiera, final OnActionResultListener<Void,Void> onActionResultListener){
        mDatabase.child("preghiere").child(preghiera.getUID()).child(preghiera.getTitolo()).removeValue().
        addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if(onActionResultListener != null) onActionResultListener.onSuccess(null);
            }
        }).
        addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(onActionResultListener != null) onActionResultListener.onFailure(null);
            }
        });
    }


    /**
     * Entry point of the three-step load. With no signed-in user it fails at once without reading
     * anything.
     */
    public void readSharedPrayers(final OnActionResultListener<ArrayList,Void> listener) {
        final  FirebaseUser mUser = GoogleSignIn.getInstance().getUser();
        if(mUser != null) {
            mDatabasePreghiereElencoLike.child(mUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    ArrayList<ElencoLike> listaLike = new ArrayList<>();

                    // Flattens elencolike/<user uid>/<author uid>/<title> into one ElencoLike per
                    // liked prayer; for example {a:{T1:true,T2:true}} gives (a,T1) and (a,T2). An
                    // absent node gives an empty list, and the load still continues.
                    for (DataSnapshot dsUid : snapshot.getChildren()) {
                        String uid = dsUid.getKey();
                        for (DataSnapshot dsTitolo : dsUid.getChildren()) {
                            ElencoLike like = new ElencoLike();
                            like.uid = uid;
                            like.titolo = dsTitolo.getKey();
                            listaLike.add(like);
                        }
                    }
                    // Step 2 starts only once this list is complete, because it marks prayers
                    // against it.
                    readSharedPrayersStep2(listener, listaLike);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    listener.onFailure(null);
                }
            });
        } else {
            listener.onFailure(null);
        }
    }

    private void readSharedPrayersStep2(final OnActionResultListener<ArrayList, Void> listener, final ArrayList<ElencoLike> listaLike) {
        if (mDatabasePreghiere != null) {
            mDatabasePreghiere.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Reads every user's prayers in one pass. Each prayer is compared with every
                    // ElencoLike, which is about prayers times likes comparisons.
                    ArrayList<PreghieraCondivisa> res = new ArrayList<>();

                    for (DataSnapshot dsUid : snapshot.getChildren()) {
                        final String uid = dsUid.getKey();
                        for (DataSnapshot dsPreghiere : dsUid.getChildren()) {
                            PreghieraCondivisa item = dsPreghiere.getValue(PreghieraCondivisa.class);
                            for (ElencoLike like : listaLike) {
                                // The uid matched here is the parent snapshot key, while the title
                                // comes from the stored prayer value.
                                if(like.uid.equals(uid) && like.titolo.equals(item.getTitolo())) {
                                    item.iLikeIt = true;
                                }
                            }
                            res.add(item);
                        }
                    }
                    // Each prayer keeps the like count it was stored with until step 3 overwrites
                    // it from the like node.
                    readSharedPrayersStep3(listener,res);
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    listener.onFailure(null);
                }
            });
        }
    }

    private void readSharedPrayersStep3(final OnActionResultListener<ArrayList,Void> listener,final ArrayList<PreghieraCondivisa> res) {
        mDatabasePreghiereLike.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Walks like/<author uid>/<title> to an int count and copies each count onto
                // prayers whose uID field and title both match. Prayers with no entry keep the
                // count they were read with.
                for (DataSnapshot dsUid : snapshot.getChildren()) {
                    String uid = dsUid.getKey();
                    for (DataSnapshot dsTitolo : dsUid.getChildren()) {
                        String titolo = dsTitolo.getKey();
                        int like = dsTitolo.getValue(Integer.class);
                        for (PreghieraCondivisa pc : res) {
                            if(pc.getUID().equals(uid) && pc.getTitolo().equals(titolo)) {
                                pc.setLike(like);
                            }
                        }
                    }
                }
                // The list is handed back without being sorted by compareTo.
                listener.onSuccess(res);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onFailure(null);
            }
        });
   }

    /**
     * Changes the user's own liked list first, and adjusts the count only after that write
     * succeeds, so a failed first write leaves the count unchanged.
     */
    public void like(final FirebaseUser user, final PreghieraCondivisa pc, final boolean inc,final OnActionResultListener<Void,Void> listener){
       // 1) aggiunge o rimuove l'item nell'elenco dei like
        if(inc) {
            mDatabasePreghiereElencoLike.child(user.getUid()).child(pc.getUID()).child(pc.getTitolo()).setValue(inc).
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            likeStepIncDec(pc, inc,listener);
                        }
                    }).
                    addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            listener.onFailure(null);
                        }
                    });
        } else {
            // Unliking deletes the marker node rather than writing false, so step 1 of
            // readSharedPrayers only ever finds liked prayers.
            mDatabasePreghiereElencoLike.child(user.getUid()).child(pc.getUID()).child(pc.getTitolo()).removeValue().
                    addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            likeStepIncDec(pc, inc,listener);
                        }
                    }).
                    addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            listener.onFailure(null);
                        }
                    });
        }
    }
    /**
     * Changes like/<author uid>/<title> in a transaction, so that likes from different users at
     * the same time do not overwrite each other. Firebase may run doTransaction several times with
     * fresh data, so the handler must compute only from mutableData.
     */
    private void likeStepIncDec(final PreghieraCondivisa pc, final boolean inc,final OnActionResultListener<Void,Void> listener){
        DatabaseReference ref = mDatabasePreghiereLike.child(pc.getUID()).child(pc.getTitolo());
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Transaction to increment or decrement the prayer's like count
                Integer currentValue = mutableData.getValue(Integer.class);
                // The first run may see null from the local cache even when a count exists;
                // Firebase then retries with the server value. With no count stored, a like starts
                // it at 1 and an unlike writes nothing, so the node stays absent. Otherwise a
                // count of 4 becomes 5 on a like or 3 on an unlike.
                if (currentValue == null) {
                    if(inc) mutableData.setValue(1);
                } else {
                    if(inc) mutableData.setValue(currentValue + 1);
                    else    mutableData.setValue(currentValue - 1);
                }
                // Set value and report transaction success
                return Transaction.success(mutableData);
            }
            @Override
            public void onComplete(DatabaseError databaseError, boolean committed,
                                   DataSnapshot dataSnapshot) {
                // Transaction completed
                System.out.println("Transaction completed");
                // Success needs both no error and a committed transaction; an aborted or failed
                // transaction reports onFailure(null).
                if (databaseError == null && committed) listener.onSuccess(null);
                else listener.onFailure(null);
            }
         });
    }


    /**
     * Looks up preghiere/<user uid>/<title of the local MyItem>, so a local prayer and its shared
     * copy are linked only by title. A missing node or a cancelled read both give onFailure(null).
     */
    public void readSharedPrayer(final FirebaseUser user, MyItem mPreghiera, final OnActionResultListener<PreghieraCondivisa,Void> onActionResultListener) {
        mDatabasePreghiere.child(user.getUid()).child(mPreghiera.getTitolo()).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    PreghieraCondivisa pc = snapshot.getValue(PreghieraCondivisa.class);
                    onActionResultListener.onSuccess(pc);
                } else {
                    onActionResultListener.onFailure(null);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                onActionResultListener.onFailure(null);
            }
        });
    }
}
