/*
 * Keeps two untyped slots, delegate and state, and each method casts them to the types it needs.
 * That lets one class serve several roles: a cache wrapper that releases client references and
 * forwards lookups, a cue timeline over sorted times, a check for a missing base APK, a collector
 * of key-value lines with a name check, and a ConstraintSet XML parser that fills a SparseArray.
 * An instance only works for the methods that match the objects it was built with.
 */
package app.states;

import app.bootstrap.CallbackAdapter;

import recovery.BaseApkPathHistory;

import mediautil.LongArrays;

import mediautil.Preconditions;

import checks.Checks;

import caching.RemovalPredicate;

import caching.ResourceReleaser;

import caching.CacheValue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.facebook.cache.common.CacheKey;
import com.facebook.soloader.NoBaseApkException;
import com.facebook.soloader.SoSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import caching.EntryStateObserver;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cues.Cue;
import cues.Subtitle;

import constraints.ConstraintAttributes;
import constraints.ConstraintEntry;
import constraints.ConstraintSetBuilder;

import caching.CacheDelegate;
import caching.CacheGroup;
import caching.CacheNode;
import caching.ReferenceCounter;

import recovery.RecoveryStrategy;

import checks.NameValidator;

public final class StateLayoutParser implements Subtitle, RecoveryStrategy, CacheDelegate, ResourceReleaser {
    /**
     * Read as a CacheDelegate by the cache methods, a ReferenceCounter by release, a Context by
     * recovery, a Cue array by getCues, or a name String.
     */
    public Object delegate;
    /**
     * Read as a CacheGroup, a CacheNode, a sorted long array of times, a BaseApkPathHistory, an
     * ArrayList of lines, or a SparseArray of constraint sets, depending on the method.
     */
    public Object state;

    /**
     * Nothing checks the types here, so a pair that does not match a method shows up as a
     * ClassCastException at that method's cast.
     */
    public StateLayoutParser(Object delegate, Object state) {
        this.delegate = delegate;
        this.state = state;
    }

    /**
     * Drops one client reference under the group's lock. For example, a non-orphan entry at
     * clientCount 1 falls to 0, goes into exclusiveEntries, and its observer is later told the key
     * is exclusive. The resource argument is not read.
     */
    @Override
    public void release(Object resource) {
        CacheGroup cacheGroup = (CacheGroup) this.state;
        ReferenceCounter referenceCounter = (ReferenceCounter) this.delegate;
        ReferenceCounter exclusiveEntry = null;
        CacheValue value = null;
        synchronized (cacheGroup) {
            synchronized (cacheGroup) {
                // checkState fails when no client holds the entry, so an extra release is rejected
                // before the count can go negative.
                Checks.checkState(referenceCounter.clientCount > 0);
                referenceCounter.clientCount--;
            }
            synchronized (cacheGroup) {
                if (!referenceCounter.isOrphan) {
                    if (referenceCounter.clientCount == 0) {
                        cacheGroup.exclusiveEntries.put(referenceCounter.key, referenceCounter);
                        exclusiveEntry = referenceCounter;
                    }
                }
            }
            // The detached value is captured inside the lock and closed only after the lock is
            // left, together with the observer callback.
            value = cacheGroup.detachValue(referenceCounter);
        }
        CacheValue.closeSafely(value);
        if (exclusiveEntry != null) {
            EntryStateObserver observer = exclusiveEntry.observer;
            if (observer != null) {
                observer.onExclusivityChanged(exclusiveEntry.key, true);
            }
        }
        // Eviction runs last, so it sees any entry that just became exclusive.
        cacheGroup.updateParams();
        cacheGroup.evictEntries();
    }

    /**
     * Forwards every put to delegate. Before that, the getClass call only requires the tracker to
     * be non-null, and the cast requires the key to be a CacheKey.
     */
    @Override // caching.CacheDelegate
    public CacheValue put(Object key, CacheValue cacheValue) {
        CacheNode cacheNode = (CacheNode) this.state;
        switch (cacheNode.kind) {
            case 0: {
                CacheKey cacheKey = (CacheKey) key;
                cacheNode.tracker.getClass();
                break;
            }
            default: {
                CacheKey cacheKey = (CacheKey) key;
                cacheNode.tracker.getClass();
                break;
            }
        }
        return ((CacheDelegate) this.delegate).put(key, cacheValue);
    }

    @Override // caching.CacheDelegate
    public boolean contains(CallbackAdapter callbackAdapter) {
        return ((CacheDelegate) this.delegate).contains(callbackAdapter);
    }

    /**
     * An index equal to the array length means the search found no time, which is reported as -1.
     */
    @Override
    public int findIndex(long time) {
        long[] times = (long[]) this.state;
        int index = LongArrays.searchCeil(times, time, false);
        if (index < times.length) {
            return index;
        }
        return -1;
    }

    /**
     * If the APK named by the Context's sourceDir exists, it logs and returns false. Otherwise it
     * throws NoBaseApkException with the path history details and the original error as cause, so
     * it never returns true.
     */
    @Override
    public boolean recoverMissingLibrary(UnsatisfiedLinkError unsatisfiedLinkError, SoSource[] sources) {
        String sourceDir = ((Context) this.delegate).getApplicationInfo().sourceDir;
        if (new File(sourceDir).exists()) {
            Log.w("soloader.recovery.CheckBaseApkExists", "Base apk exists: " + sourceDir);
            return false;
        }
        StringBuilder builder = new StringBuilder("Base apk does not exist: ");
        builder.append(sourceDir);
        builder.append(". ");
        ((BaseApkPathHistory) this.state).appendDetails(builder);
        throw new NoBaseApkException(builder.toString(), unsatisfiedLinkError);
    }

    @Override // caching.CacheDelegate
    public int removeAll(RemovalPredicate predicate) {
        return ((CacheDelegate) this.delegate).removeAll(predicate);
    }

    /**
     * Appends one "key: value" line to the list and returns this for chaining, so addField("size",
     * 3) adds "size: 3". A null value fails the null check, while a null key is written as "null".
     */
    public StateLayoutParser addField(String key, Object value) {
        Intrinsics.checkNotNullParameter(value, "value");
        String text = value.toString();
        ((ArrayList) this.state).add(key + ": " + text);
        return this;
    }

    /**
     * Returns the delegate's result unchanged, which is null on a miss. Both branches only require
     * a non-null tracker and a CacheKey key.
     */
    @Override // caching.CacheDelegate
    public CacheValue get(Object key) {
        CacheNode cacheNode = (CacheNode) this.state;
        CacheValue cacheValue = ((CacheDelegate) this.delegate).get(key);
        if (cacheValue == null) {
            switch (cacheNode.kind) {
                case 0: {
                    CacheKey cacheKey = (CacheKey) key;
                    cacheNode.tracker.getClass();
                    break;
                }
                default: {
                    CacheKey cacheKey = (CacheKey) key;
                    cacheNode.tracker.getClass();
                    break;
                }
            }
        } else {
            switch (cacheNode.kind) {
                case 0: {
                    CacheKey cacheKey = (CacheKey) key;
                    cacheNode.tracker.getClass();
                    break;
                }
                default: {
                    CacheKey cacheKey = (CacheKey) key;
                    cacheNode.tracker.getClass();
                    break;
                }
            }
        }
        return cacheValue;
    }

    /**
     * The index must lie from 0 to length minus 1; checkArgument throws otherwise.
     */
    @Override
    public long valueAt(int index) {
        long[] times = (long[]) this.state;
        Preconditions.checkArgument(index >= 0);
        Preconditions.checkArgument(index < times.length);
        return times[index];
    }

    /**
     * Requires delegate to be a String, as the String constructor sets it.
     */
    public void validateName() {
        NameValidator.validate(((String) this.delegate).concat(""));
    }

    /**
     * Reads the id from the current element's attributes, so the parser must sit on the
     * ConstraintSet start tag. It then walks the nested tags up to the ConstraintSet end tag and
     * stores the builder in state under that id.
     */
    public void parseConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        int identifier;
        ConstraintSetBuilder constraintSetBuilder = new ConstraintSetBuilder();
        int attributeCount = xmlResourceParser.getAttributeCount();
        int id = -1;
        boolean foundId = false;
        // Only the first attribute named id is used.
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = xmlResourceParser.getAttributeName(i);
            String attributeValue = xmlResourceParser.getAttributeValue(i);
            if (attributeName == null || attributeValue == null) {
                continue;
            }
            if ("id".equals(attributeName)) {
                // A value with a slash is looked up by resource name in the app's package; any
                // other value goes to the numeric fallback.
                if (attributeValue.contains("/")) {
                    String substring = attributeValue.substring(attributeValue.indexOf(47) + 1);
                    identifier = context.getResources().getIdentifier(substring, "id", context.getPackageName());
                } else {
                    identifier = -1;
                }
                // In the fallback, the text after the first character is parsed as a number, so
                // "@12" yields 12. A non-numeric tail makes parseInt throw, and a one-character
                // value logs an error and keeps id at -1.
                if (identifier == -1) {
                    if (attributeValue.length() > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                id = identifier;
                foundId = true;
                break;
            }
        }
        // Without an "id" attribute nothing is parsed or stored.
        if (!foundId) {
            return;
        }
        ConstraintEntry constraint = null;
        try {
            parseLoop:
            for (int eventType = xmlResourceParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlResourceParser.next()) {
                if (eventType != XmlPullParser.START_DOCUMENT) {
                    if (eventType != XmlPullParser.START_TAG) {
                        if (eventType == XmlPullParser.END_TAG) {
                            // End-tag names are lowercased with Locale.ROOT, so they match
                            // case-insensitively, while start tags must match exactly.
                            String lowerCase = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                            switch (lowerCase) {
                                case "constraint":
                                case "guideline":
                                case "constraintoverride":
                                    // Entries are keyed by viewId, so a later entry for the same
                                    // view replaces an earlier one.
                                    constraintSetBuilder.constraints.put(constraint.viewId, constraint);
                                    constraint = null;
                                    break;
                                case "constraintset":
                                    break parseLoop;
                            }
                        }
                    } else {
                        // Constraint, Guideline, Barrier and ConstraintOverride open a new entry.
                        // The other tags add to the open entry and throw with the line number when
                        // none is open.
                        String name = xmlResourceParser.getName();
                        switch (name) {
                            case "Layout":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.layout.fillFromAttributes(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case "Motion":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.motion.fillFromAttributes(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case "ConstraintOverride":
                                constraint = ConstraintSetBuilder.createConstraint(context, Xml.asAttributeSet(xmlResourceParser), true);
                                break;
                            case "PropertySet":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case "Transform":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                constraint.transform.fillFromAttributes(context, Xml.asAttributeSet(xmlResourceParser));
                                break;
                            case "Guideline":
                                constraint = ConstraintSetBuilder.createConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                // Guidelines and barriers are built as ordinary constraints with a
                                // marker set on their layout.
                                constraint.layout.isGuideline = true;
                                break;
                            case "CustomMethod":
                            case "CustomAttribute":
                                if (constraint == null) {
                                    throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                }
                                ConstraintAttributes.parse(context, xmlResourceParser, constraint.customAttributes);
                                break;
                            case "Barrier":
                                constraint = ConstraintSetBuilder.createConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                constraint.layout.helperType = 1;
                                break;
                            case "Constraint":
                                constraint = ConstraintSetBuilder.createConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                break;
                        }
                    }
                } else {
                    xmlResourceParser.getName();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((SparseArray) this.state).put(id, constraintSetBuilder);
    }

    /**
     * delegate is a Cue array in step with the times array in state. A search result of
     * -1, or an entry that is the shared EMPTY instance, yields an empty list.
     */
    @Override
    public List getCues(long time) {
        int index = LongArrays.searchFloor((long[]) this.state, time, false);
        if (index == -1) {
            return Collections.EMPTY_LIST;
        }
        Cue cue = ((Cue[]) this.delegate)[index];
        Cue emptyCue = Cue.EMPTY;
        return cue == emptyCue ? Collections.EMPTY_LIST : Collections.singletonList(cue);
    }

    @Override
    public int size() {
        // The same bound that valueAt and findIndex check against.
        return ((long[]) this.state).length;
    }

    /**
     * state starts as an empty list for addField, and delegate holds the name that validateName
     * passes on.
     */
    public StateLayoutParser(String name) {
        this.delegate = name;
        this.state = new ArrayList();
    }

    public StateLayoutParser() {
    }
}
