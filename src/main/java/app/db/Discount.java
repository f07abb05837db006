/*
 * Holds a discount's settings (code, name, description, type, scope, enabled and stackable flags,
 * priority, and a start and end time) and lazily loads the modifier options linked to it through a
 * DAO session. attach must run before the first getModifierOptions call, because loading reads the
 * session stored there. Once loaded, the filtered list is cached in the object and returned on
 * later calls without another query.
 */
package app.db;

import com.ixtefen.android.ocha.framework.db.model.DBDiscountDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

import app.report.CollectionUtils2;

public class Discount {
    /**
     * Null until getModifierOptions first loads it, after which it is reused; nothing in this
     * class clears it.
     */
    private List<ModifierOption> modifierOptions;
    /**
     * Transient, so serializers that honour the modifier skip the session and DAO; a restored
     * Discount has both null and needs attach again before it can load options it has not already
     * cached.
     */
    private transient DaoSession session;
    private transient DBDiscountDao discountDao;
    private String discountCode;
    private long createdAt;
    private String name;
    private String description;
    private int type;
    private String scope;
    private boolean isEnabled;
    private long startsAt;
    private long endsAt;
    private boolean isStackable;
    private int priority;

    public Discount(String discountCode, long createdAt, String name, String description,
                    int type, String scope, boolean isEnabled, long startsAt,
                    long endsAt, boolean isStackable, int priority) {
        this.discountCode = discountCode;
        this.createdAt = createdAt;
        this.name = name;
        this.description = description;
        this.type = type;
        this.scope = scope;
        this.isEnabled = isEnabled;
        this.startsAt = startsAt;
        this.endsAt = endsAt;
        this.isStackable = isStackable;
        this.priority = priority;
    }

    /**
     * Stores the session and takes its discount DAO from it; passing null clears both and leaves
     * the entity detached.
     */
    public void attach(DaoSession session) {
        this.session = session;
        discountDao = session != null ? session.getDiscountDao() : null;
    }

    public List<ModifierOption> getModifierOptions() {
        if (modifierOptions == null) {
            DaoSession daoSession = session;
            if (daoSession == null) {
                // Reached only while nothing is cached, so a Discount whose options were already
                // loaded still returns them after attach(null).
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two first callers may each fetch. Only the one
            // that reaches the inner check first stores its list, and the other result is dropped.
            List<ModifierOption> loaded = daoSession.getCategoryDiscountDao().findByDiscountCid(discountCode);
            synchronized (this) {
                if (modifierOptions == null) {
                    // Only the list about to be stored is filtered. The condition accepts an
                    // option only when it is non-null and isRequired returns true, so for
                    // [required, optional, null] just the first is accepted.
                    CollectionUtils2.retainIf(loaded, new CollectionUtils2.Condition<ModifierOption>() {
                        @Override
                        public boolean matches(ModifierOption option) {
                            return option != null && option.isRequired();
                        }
                    });
                    modifierOptions = loaded;
                }
            }
        }
        return modifierOptions;
    }

    public Discount() {
    }

    public long getEndsAt() {
        return endsAt;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public boolean isStackable() {
        return isStackable;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getStartsAt() {
        return startsAt;
    }

    public String getDescription() {
        return description;
    }

    public void setEndsAt(long endsAt) {
        this.endsAt = endsAt;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setStackable(boolean stackable) {
        isStackable = stackable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setStartsAt(long startsAt) {
        this.startsAt = startsAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
