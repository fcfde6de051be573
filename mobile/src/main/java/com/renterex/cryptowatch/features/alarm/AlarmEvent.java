/*
 * Defines a closed set of events about a PriceAlarm: a body click, and a switch toggle that also
 * carries the new switch state. The private constructor means only the two nested classes can
 * extend AlarmEvent, so code handling BodyClickEvent and ToggleSwitchEvent covers every case. Both
 * are immutable value types whose equals, hashCode and toString are built from their fields.
 */
package com.renterex.cryptowatch.features.alarm;

import kotlin.jvm.internal.Intrinsics;

import com.renterex.cryptowatch.shared.model.PriceAlarm;

public abstract class AlarmEvent {
   /**
    * Being private, only nested classes can call this, so no outside subclass of AlarmEvent can
    * exist.
    */
   private AlarmEvent() {
   }

   public static final class BodyClickEvent extends AlarmEvent {
      private final PriceAlarm alarm;

      public final PriceAlarm getAlarm() {
         return this.alarm;
      }

      @Override
      public String toString() {
         return "BodyClickEvent(alarm=" + this.alarm + ")";
      }

      @Override
      public int hashCode() {
         PriceAlarm alarm = this.alarm;
         // A null alarm hashes to 0, which agrees with equals treating two null alarms as equal.
         return alarm != null ? alarm.hashCode() : 0;
      }

      @Override
      public boolean equals(Object other) {
         // Identity short-circuits to true; otherwise only another BodyClickEvent with an equal
         // alarm matches, compared null-safely by Intrinsics.areEqual.
         if (this != other) {
            if (other instanceof AlarmEvent.BodyClickEvent) {
               AlarmEvent.BodyClickEvent event = (AlarmEvent.BodyClickEvent)other;
               if (Intrinsics.areEqual(this.alarm, event.alarm)) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      public BodyClickEvent(PriceAlarm alarm) {
         super();
         this.alarm = alarm;
      }
   }

   public static final class ToggleSwitchEvent extends AlarmEvent {
      private final PriceAlarm alarm;
      private final boolean newSwitchState;

      public final PriceAlarm getAlarm() {
         return this.alarm;
      }

      public final boolean getNewSwitchState() {
         return this.newSwitchState;
      }

      @Override
      public String toString() {
         return "ToggleSwitchEvent(alarm=" + this.alarm + ", newSwitchState=" + this.newSwitchState + ")";
      }

      @Override
      public int hashCode() {
         PriceAlarm alarm = this.alarm;
         // The result is alarmHash * 31 + (1 if on, else 0); e.g. an alarm hashing to 5 with state
         // true gives 156, and a null alarm with false gives 0.
         int result = (alarm != null ? alarm.hashCode() : 0) * 31;
         int switchState = this.newSwitchState ? 1 : 0;
         if (switchState != 0) {
            switchState = 1;
         }

         return result + switchState;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (other instanceof AlarmEvent.ToggleSwitchEvent) {
               AlarmEvent.ToggleSwitchEvent event = (AlarmEvent.ToggleSwitchEvent)other;
               // Both fields must match, so turning the same alarm on and then off gives two
               // unequal events.
               if (Intrinsics.areEqual(this.alarm, event.alarm) && this.newSwitchState == event.newSwitchState) {
                  return true;
               }
            }

            return false;
         } else {
            return true;
         }
      }

      public ToggleSwitchEvent(PriceAlarm alarm, boolean newSwitchState) {
         super();
         this.alarm = alarm;
         this.newSwitchState = newSwitchState;
      }
   }
}
