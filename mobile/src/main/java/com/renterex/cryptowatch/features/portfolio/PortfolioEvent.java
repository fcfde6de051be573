/*
 * Defines four event types that share one abstract base, each holding a single PortfolioEntry
 * exposed through a getter. Each subtype behaves as a value: equals and hashCode depend only on
 * the held entry and the exact subtype. Two distinct instances of the same subtype with equal
 * entries therefore compare equal. A BodyClick and an EditAmountClick holding the same entry do
 * not compare equal.
 */
package com.renterex.cryptowatch.features.portfolio;

import com.renterex.cryptowatch.shared.model.PortfolioEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PortfolioEvent {
    private PortfolioEvent() {
    }

    /**
     * The marker is never read; it only gives this public constructor a signature distinct from
     * the private one. Every subtype here passes null for it.
     */
    public PortfolioEvent(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Event carrying the entry for a body click; the constructor does no null check, and both
     * equals and hashCode tolerate a null entry.
     */
    public static final class BodyClick extends PortfolioEvent {
        private final PortfolioEntry entry;

        public final PortfolioEntry getEntry() {
            return this.entry;
        }

        public BodyClick(PortfolioEntry entry) {
            super((DefaultConstructorMarker) null);
            this.entry = entry;
        }

        public String toString() {
            return "BodyClick(entry=" + this.entry + ")";
        }

        /**
         * Returns the entry's hash, or 0 for a null entry, which keeps it consistent with equals
         * comparing only the entry.
         */
        public int hashCode() {
            PortfolioEntry value = this.entry;
            return value != null ? value.hashCode() : 0;
        }

        /**
         * The identity check returns true at once. Otherwise the result is true only for another
         * BodyClick whose entry matches under Intrinsics.areEqual, which counts two nulls as
         * equal. Because the classes are final, the instanceof test means the exact subtype.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PortfolioEvent.BodyClick) {
                    PortfolioEvent.BodyClick event = (PortfolioEvent.BodyClick) other;
                    if (Intrinsics.areEqual(this.entry, event.entry)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same value rules as BodyClick; only the type tells an amount edit apart from the other
     * clicks.
     */
    public static final class EditAmountClick extends PortfolioEvent {
        private final PortfolioEntry entry;

        public final PortfolioEntry getEntry() {
            return this.entry;
        }

        public EditAmountClick(PortfolioEntry entry) {
            super((DefaultConstructorMarker) null);
            this.entry = entry;
        }

        public String toString() {
            return "EditAmountClick(entry=" + this.entry + ")";
        }

        public int hashCode() {
            PortfolioEntry value = this.entry;
            return value != null ? value.hashCode() : 0;
        }

        /**
         * A BodyClick or EditExchangeClick with an equal entry returns false here because the
         * exact-subtype test fails first.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PortfolioEvent.EditAmountClick) {
                    PortfolioEvent.EditAmountClick event = (PortfolioEvent.EditAmountClick) other;
                    if (Intrinsics.areEqual(this.entry, event.entry)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same value rules as BodyClick; only the type marks an exchange edit.
     */
    public static final class EditExchangeClick extends PortfolioEvent {
        private final PortfolioEntry entry;

        public final PortfolioEntry getEntry() {
            return this.entry;
        }

        public EditExchangeClick(PortfolioEntry entry) {
            super((DefaultConstructorMarker) null);
            this.entry = entry;
        }

        public String toString() {
            return "EditExchangeClick(entry=" + this.entry + ")";
        }

        public int hashCode() {
            PortfolioEntry value = this.entry;
            return value != null ? value.hashCode() : 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PortfolioEvent.EditExchangeClick) {
                    PortfolioEvent.EditExchangeClick event = (PortfolioEvent.EditExchangeClick) other;
                    if (Intrinsics.areEqual(this.entry, event.entry)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Same value rules as BodyClick; only the type marks a click on the error icon.
     */
    public static final class ErrorIconClick extends PortfolioEvent {
        private final PortfolioEntry entry;

        public final PortfolioEntry getEntry() {
            return this.entry;
        }

        public ErrorIconClick(PortfolioEntry entry) {
            super((DefaultConstructorMarker) null);
            this.entry = entry;
        }

        public String toString() {
            return "ErrorIconClick(entry=" + this.entry + ")";
        }

        public int hashCode() {
            PortfolioEntry value = this.entry;
            return value != null ? value.hashCode() : 0;
        }

        /**
         * For example, two ErrorIconClick events built from the same entry object are equal, and
         * so are two built from null.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof PortfolioEvent.ErrorIconClick) {
                    PortfolioEvent.ErrorIconClick event = (PortfolioEvent.ErrorIconClick) other;
                    if (Intrinsics.areEqual(this.entry, event.entry)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
