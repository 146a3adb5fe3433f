// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters (library not served by any registry here).
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Holds the item and header layout ids set through its builder. Unlike the library's builder, this
 * one has no setters for footer, loading, failed or empty layouts.
 */
public final class SectionParameters {
    final int itemResourceId;
    final int headerResourceId; // 0: the section has no header

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private int headerResourceId;

        public Builder itemResourceId(int resourceId) {
            itemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            headerResourceId = resourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
