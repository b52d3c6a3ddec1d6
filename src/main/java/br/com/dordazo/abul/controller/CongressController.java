/*
 * Singleton that looks up, in the default Realm, the congress to show.
 */
package br.com.dordazo.abul.controller;

import br.com.dordazo.abul.model.ABPCongress;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class CongressController {

    private static CongressController instance;

    private CongressController() {
    }

    public synchronized static CongressController getInstance() {
        if (instance == null) {
            instance = new CongressController();
        }
        return instance;
    }

    /**
     * Returns the active congress with the latest begin date, or null when none is active. For
     * active congresses beginning on days A and then B, the descending sort puts B first, so B is
     * returned.
     */
    public ABPCongress getCurrentCongress() {
        ABPCongress result = null;
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ABPCongress> results = realm.where(ABPCongress.class).equalTo("inactive", false).findAllSorted("begin", Sort.DESCENDING);
        if (results.isEmpty() == false) {
            result = results.first();
        }
        // The caller's screen keeps this thread's instance open, so the congress stays readable.
        realm.close();

        return result;
    }
}
