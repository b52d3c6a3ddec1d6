/*
 * Sets up process-wide services when the Android application starts: crash reporting through
 * Fabric with Crashlytics, a one-time read of the default display's width and height, and the
 * default Realm configuration with its schema migration. The constructor stores the instance in a
 * static field, so getInstance hands out the application object the framework created. Code that
 * calls Realm.getDefaultInstance, such as CongressController, relies on onCreate having set the
 * default configuration first. The screen getters report zero until onCreate has run.
 */
package br.com.dordazo.abul;

import android.app.Application;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.Date;

public class AbulApplication extends Application {

    public static final String LOG_TAG = "ABUL";

    /**
     * Set by the constructor, so once Android instantiates the application this points at the
     * framework-created object.
     */
    private static AbulApplication instance;

    /**
     * Pixel sizes are read once in onCreate and not refreshed afterwards, for example after a
     * rotation.
     */
    private int screenWidth;
    private int screenHeight;

    public AbulApplication() {
        instance = this;
    }

    /**
     * Synchronized so concurrent first calls build at most one object; an object built here never
     * passes through onCreate, so its screen sizes stay zero.
     */
    public static synchronized AbulApplication getInstance() {
        if (instance == null) {
            instance = new AbulApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Fabric
        Fabric.with(this, new Crashlytics());

        //Recupera tamanhos da tela
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The sizes come from the default display in whatever orientation it has at launch.
        Display display = wm.getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();

        // Realm
        final RealmConfiguration config = new RealmConfiguration.Builder(this)
                .name("abp.realm")
                .schemaVersion(2)
                .migration(new RealmMigration() {
                    // Realm calls this when it opens abp.realm stored with a schema version below
                    // 2, before any typed access. Tables are edited by name through the dynamic
                    // schema, so every class name here must match a stored table name.
                    @Override
                    public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {
                        RealmSchema schema = dynamicRealm.getSchema();

                        // Only version 1 is handled, and the block brings it to the version 2
                        // layout. Order matters: the rename comes first because later lines look
                        // up ABPCongressExhibitor by its new name, and the exhibitors list added
                        // to ABPCongress needs that class to exist.
                        if (oldVersion == 1) {
                            //Renomeia ABPExhibitor
                            schema.rename("ABPExhibitor", "ABPCongressExhibitor");

                            //Implementar ABPSponsor
                            schema.create("ABPSponsor")
                                    .addField("guid", long.class, FieldAttribute.PRIMARY_KEY)
                                    .addField("inactive", boolean.class)
                                    .addField("name", String.class)
                                    .addField("email", String.class)
                                    .addField("siteUrl", String.class)
                                    .addField("imageUrl", String.class)
                                    .addField("description", String.class)
                                    .addField("place", String.class);

                            //Adiciona exhibitors no congress
                            schema.get("ABPCongress")
                                    .addRealmListField("exhibitors", schema.get("ABPCongressExhibitor"));

                            //Atualiza ABPMagazine
                            schema.get("ABPMagazine").addField("publishDate", Date.class);

                            //Altera campos not-nullable para nullable
                            schema.get("ABPCategory")
                                    .setRequired("name", false);

                            // Each setRequired(field, false) lets that column hold null, so
                            // objects whose String or Date fields are null can be stored.
                            schema.get("ABPCongress")
                                    .setRequired("begin", false)
                                    .setRequired("end", false)
                                    .setRequired("registerUrl", false)
                                    .setRequired("exhibitorUrl", false)
                                    .setRequired("title", false)
                                    .setRequired("description", false);

                            // Besides relaxing nulls, this makes guid the primary key, which
                            // requires the existing guid values of stored exhibitors to be unique.
                            schema.get("ABPCongressExhibitor")
                                    .setRequired("name", false)
                                    .setRequired("email", false)
                                    .setRequired("siteUrl", false)
                                    .setRequired("imageUrl", false)
                                    .setRequired("description", false)
                                    .setRequired("place", false)
                                    .addPrimaryKey("guid");

                            schema.get("ABPCongressSchedule")
                                    .setRequired("begin", false)
                                    .setRequired("end", false)
                                    .setRequired("title", false)
                                    .setRequired("description", false);

                            schema.get("ABPCongressSpeaker")
                                    .setRequired("name", false)
                                    .setRequired("description", false)
                                    .setRequired("jobDescription", false)
                                    .setRequired("avatarUrl", false);

                            schema.get("ABPCongressTrack")
                                    .setRequired("name", false);

                            schema.get("ABPEvent")
                                    .setRequired("date", false)
                                    .setRequired("title", false)
                                    .setRequired("place", false)
                                    .setRequired("description", false);

                            schema.get("ABPFeed")
                                    .setRequired("author", false)
                                    .setRequired("text", false)
                                    .setRequired("url", false)
                                    .setRequired("network", false)
                                    .setRequired("date", false);

                            schema.get("ABPMagazine")
                                    .setRequired("title", false)
                                    .setRequired("magazineUrl", false)
                                    .setRequired("coverUrl", false)
                                    .setRequired("description", false);

                            schema.get("ABPMagazineCategory")
                                    .setRequired("name", false);

                            schema.get("ABPMessage")
                                    .setRequired("description", false)
                                    .setRequired("imageUrl", false)
                                    .setRequired("title", false)
                                    .setRequired("publishDate", false)
                                    .setRequired("linkUrl", false)
                                    .setRequired("featureImageUrl", false);

                            schema.get("ABPNotification")
                                    .setRequired("text", false);

                            schema.get("ABPTag")
                                    .setRequired("name", false);

                            // Moves the local version counter to 2, the schemaVersion set above,
                            // once the version 1 steps are applied.
                            oldVersion++;
                        }
                    }
                }).build();

        // Later Realm.getDefaultInstance calls open abp.realm with this configuration, and that is
        // when the migration above runs.
        Realm.setDefaultConfiguration(config);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
