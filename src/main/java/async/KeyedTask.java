package async;

import tasks.Task;

public abstract class KeyedTask<K, T> extends Task<T> {
    /**
     * Set once at construction. It is package-private, so only code in async reads it.
     */
    final K key;

    protected KeyedTask(K key) {
        this.key = key;
    }
}
