package io.sentry.event;

import io.sentry.event.interfaces.SentryInterface;

import io.sentry.environment.SentryEnvironment;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder pattern for an {@link Event}, allowing optional additional information to be added.
 */
public class EventBuilder {

    /** Time to live for the hostname cache (5 hours). */
    public static final long HOSTNAME_CACHE_TTL = TimeUnit.HOURS.toMillis(5);

    /** UTF-8 Charset. */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Cache of the hostname of the machine (since it rarely changes). */
    private static final HostnameCache hostnameCache = new HostnameCache(HOSTNAME_CACHE_TTL);

    /** Event to be built by this builder. */
    private final Event event;

    /** Remember if the built method was already called, to avoid mutating a new {@link Event}. */
    private boolean alreadyBuilt = false;

    /** List of SDK packages used to send data to Sentry. **/
    private Set<String> sdkPackages = new HashSet<>();

    /**
     * Creates a new EventBuilder with a random UUID identifying the event.
     */
    public EventBuilder() {
        this(UUID.randomUUID());
    }

    /**
     * Creates a new EventBuilder with the specified UUID.
     *
     * @param eventId unique identifier of the event to be sent to Sentry.
     */
    public EventBuilder(UUID eventId) {
        event = new Event(eventId);
    }

    /**
     * Fills empty event attributes with default values if they are missing.
     */
    private void fillDefaults() {
        // Fills only fields that are still null, so values set through the with* methods always
        // win.
        if (event.getTimestamp() == null) {
            event.setTimestamp(new Date());
        }
        if (event.getPlatform() == null) {
            // default platform is "java"
            event.setPlatform("java");
        }
        if (event.getSdk() == null) {
            // The Sdk is created at build time, so every package added with withSdkPackage before
            // build() is included.
            event.setSdk(new Sdk("sentry-java", SentryEnvironment.SDK_VERSION, sdkPackages));
        }
        if (event.getServerName() == null) {
            // The hostname lookup, which can block for up to a second, only happens when no server
            // name was set with withServerName.
            event.setServerName(hostnameCache.getHostname());
        }
    }

    /**
     * Makes complex structures from {@link Event} unmodifiable.
     *
     * This method is intended to be used when {@link #build()} is called, to ensure the state of the
     * event is the same as when it was built, and cannot be further modified.
     */
    private void makeUnmodifiable() {
        // The unmodifiable wrappers are views, not copies. Later changes made through a collection
        // the caller passed in still show in the built event.
        event.setTags(Collections.unmodifiableMap(event.getTags()));
        event.setBreadcrumbs(Collections.unmodifiableList(event.getBreadcrumbs()));
        // Each inner context map is wrapped too, so nested values cannot be changed through the
        // event either. The outer map is a new HashMap.
        Map<String, Map<String, Object>> unmodifiableContexts = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> context : event.getContexts().entrySet()) {
            unmodifiableContexts.put(context.getKey(),
                Collections.unmodifiableMap(context.getValue()));
        }
        event.setContexts(Collections.unmodifiableMap(unmodifiableContexts));
        event.setExtra(Collections.unmodifiableMap(event.getExtra()));
        event.setSentryInterfaces(Collections.unmodifiableMap(event.getSentryInterfaces()));
    }

    /**
     * Adds a message to the event.
     *
     * @param message event message to be added.
     * @return a reference to this object.
     */
    public EventBuilder withMessage(String message) {
        event.setMessage(message);
        return this;
    }

    /**
     * Adds the error level to the event.
     *
     * @param level error level to be added.
     * @return a reference to this object.
     */
    public EventBuilder withLevel(Event.Level level) {
        event.setLevel(level);
        return this;
    }

    /**
     * Adds a release string to the event.
     *
     * @param release release string to be added.
     * @return a reference to this object.
     */
    public EventBuilder withRelease(String release) {
        event.setRelease(release);
        return this;
    }

    /**
     * Adds a dist string to the event.
     *
     * @param dist dist string to be added.
     * @return a reference to this object.
     */
    public EventBuilder withDist(String dist) {
        event.setDist(dist);
        return this;
    }

    /**
     * Adds an environment string to the event.
     *
     * @param environment environment string to be added.
     * @return a reference to this object.
     */
    public EventBuilder withEnvironment(String environment) {
        event.setEnvironment(environment);
        return this;
    }

    /**
     * Adds an SDK package name to the event.
     *
     * @param name SDK package name to be added.
     * @return a reference to this object.
     */
    public EventBuilder withSdkPackage(String name) {
        this.sdkPackages.add(name);
        return this;
    }

    /**
     * Adds a tag to the event.
     *
     * Tags are key/value pairs that describe an event and power Sentry's UI tools such as filtering
     * and bookmarking. Having a good set of tags on an event can be very helpful during interactive
     * debugging.
     *
     * A tag value can be null but is not recommended.
     *
     * @param name name of the tag, for example "version", "os.name".
     * @param value value of the tag, for example "1.2.3", "OSX".
     * @return a reference to this object.
     */
    public EventBuilder withTag(String name, String value) {
        event.getTags().put(name, value);
        return this;
    }

    /**
     * Adds breadcrumbs to the event.
     *
     * Breadcrumbs describe an event history.
     *
     * @param breadcrumbs event breadcrumbs.
     * @return a reference to this object.
     */
    public EventBuilder withBreadcrumbs(List<Breadcrumb> breadcrumbs) {
        // Replaces any earlier breadcrumb list rather than appending to it.
        event.setBreadcrumbs(breadcrumbs);
        return this;
    }

    /**
     * Adds contexts to the event.
     *
     * Contexts describe the relevant information that happened before an event.
     *
     * Each context has a structured format which will produce different views in the UI.
     *
     * @param contexts event contexts.
     * @return a reference to this object.
     */
    public EventBuilder withContexts(Map<String, Map<String, Object>> contexts) {
        event.setContexts(contexts);
        return this;
    }

    /**
     * Adds a server name string to the event.
     *
     * @param serverName server name string to be added.
     * @return a reference to this object.
     */
    public EventBuilder withServerName(String serverName) {
        event.setServerName(serverName);
        return this;
    }

    /**
     * Adds extra data to the event.
     *
     * An extra is a key/value pairs similar to a tag, except its value can be any arbitrary data
     * structure (as long as it is serializable by the JSON engine you're using).
     *
     * @param name name of the extra.
     * @param data value of the extra, can have arbitrary types.
     * @return a reference to this object.
     */
    public EventBuilder withExtra(String name, Object data) {
        event.getExtra().put(name, data);
        return this;
    }

    /**
     * Always overwrites an interface already registered under the same name.
     */
    public EventBuilder withSentryInterface(SentryInterface sentryInterface) {
        return addSentryInterface(sentryInterface, true);
    }

    public EventBuilder addSentryInterface(SentryInterface sentryInterface, boolean replace) {
        // Interfaces are keyed by getInterfaceName(), so there is at most one per name. With
        // replace false, the first one added is kept.
        if (replace || !event.getSentryInterfaces().containsKey(sentryInterface.getInterfaceName())) {
            event.getSentryInterfaces().put(sentryInterface.getInterfaceName(), sentryInterface);
        }
        return this;
    }

    /**
     * Builds an {@link Event} using the attributes added as parameters to this class.
     *
     * An EventBuilder can be used only one time to guarantee the event stays the same once it has
     * been built.
     *
     * @return the built {@link Event} instance.
     */
    public synchronized Event build() {
        if (alreadyBuilt) {
            throw new IllegalStateException("A message can't be built twice");
        }

        fillDefaults();
        makeUnmodifiable();

        // Set only after both steps return, so an exception above leaves the builder not marked as
        // built.
        alreadyBuilt = true;
        return event;
    }

    @Override
    public String toString() {
        return "EventBuilder{"
            + "event=" + event
            + ", alreadyBuilt=" + alreadyBuilt
            + '}';
    }

    /**
     * Handle querying and caching the hostname that we're running on. Lookup of the hostname used as
     * the event's server name can be expensive in poor DNS environments, and shouldn't be done
     * more than absolutely required.
     */
    private static final class HostnameCache {
        /** Current cached instance. */
        private volatile String hostname = "unavailable";
        /** Unix-time after which we expire the cached hostname. */
        private volatile long expiresAt;
        /** How long to cache the hostname for (in milliseconds). */
        private final long ttl;
        /** How long to wait (in milliseconds) for the lookup. */
        public static final long LOOKUP_TIMEOUT = TimeUnit.SECONDS.toMillis(1);
        /** Used to ensure that only one thread at a time is trying to lookup hostname. */
        private AtomicBoolean refreshing = new AtomicBoolean(false);

        private static final Logger logger = LoggerFactory.getLogger(HostnameCache.class);

        private HostnameCache(long ttl) {
            this.ttl = ttl;
        }

        /**
         * Gets the hostname from the cache.
         *
         * @return current hostname.
         */
        public String getHostname() {
            // expiresAt starts at 0, so the first call always refreshes. compareAndSet lets only
            // one thread start a lookup. Others return the current value, which may be stale or
            // "unavailable", without waiting.
            if (expiresAt < System.currentTimeMillis() && refreshing.compareAndSet(false, true)) {
                refreshHostname();
            }
            return hostname;
        }

        public void refreshHostname() {
            Callable<Void> hostnameFetcher = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        // Runs on its own thread. If the lookup throws, expiresAt is left alone
                        // and the old hostname stays.
                        hostname = InetAddress.getLocalHost().getCanonicalHostName();
                        // With the 5-hour TTL, a success at time T is reused until T + 18,000,000
                        // ms.
                        expiresAt = System.currentTimeMillis() + ttl;
                    } finally {
                        // Cleared even on failure or a late finish, so the next expired call can
                        // start a new lookup. While a timed-out lookup is still running, no second
                        // thread is started.
                        refreshing.set(false);
                    }
                    return null;
                }
            };
            try {
                logger.debug("Updating the hostname cache");
                FutureTask<Void> future = new FutureTask<>(hostnameFetcher);
                Thread fetcher = new Thread(future);
                fetcher.start();
                // Waits at most LOOKUP_TIMEOUT (1000 ms). On timeout the fetcher thread keeps
                // running and may still update hostname later.
                future.get(LOOKUP_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Keep the old value of the hostname and mark the cache entry as expired for another
                // second. If initial lookup fails then this leaves the
                // default "unavailable" in place until lookup succeeds.
                expiresAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(1);
                logger.debug("Localhost hostname lookup failed, keeping the value '{}'. "
                        + "If this persists it may mean your DNS is incorrectly configured and you "
                        + "may want to hardcode your server name: "
                        + "https://docs.sentry.io/clients/java/config/", hostname, e);
            }
        }
    }

}
