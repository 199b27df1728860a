package fcswitch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A switch's zoning database in the fcswitch stand-in: zone sets (their zones), zones (members,
 * type), aliases (members) and the active zone set with a copy of its zones. It starts empty and
 * keeps what the client writes through an edit session (EditConfig ... SaveConfig).
 */
public class ZoningDb {

   final Map<String, List<String>> sets = new LinkedHashMap<String, List<String>>();
   final Map<String, List<String>> zones = new LinkedHashMap<String, List<String>>();
   final Map<String, String> zoneTypes = new LinkedHashMap<String, String>();
   final Map<String, List<String>> aliases = new LinkedHashMap<String, List<String>>();
   String activeSet;
   final Map<String, List<String>> activeZones = new LinkedHashMap<String, List<String>>();
   final Map<String, String> activeTypes = new LinkedHashMap<String, String>();

   ZoningDb copy() {
      ZoningDb c = new ZoningDb();
      copy(sets, c.sets);
      copy(zones, c.zones);
      c.zoneTypes.putAll(zoneTypes);
      copy(aliases, c.aliases);
      c.activeSet = activeSet;
      copy(activeZones, c.activeZones);
      c.activeTypes.putAll(activeTypes);
      return c;
   }

   private static void copy(Map<String, List<String>> from, Map<String, List<String>> to) {
      for (Map.Entry<String, List<String>> e : from.entrySet()) {
         to.put(e.getKey(), new ArrayList<String>(e.getValue()));
      }
   }

   /** removes the configured zoning; the active zone set stays */
   void clearConfig() {
      sets.clear();
      zones.clear();
      zoneTypes.clear();
      aliases.clear();
   }

   boolean activate(String set) {
      List<String> setZones = sets.get(set);
      if (setZones == null) {
         return false;
      }
      activeSet = set;
      activeZones.clear();
      activeTypes.clear();
      for (String zone : setZones) {
         List<String> members = zones.get(zone);
         activeZones.put(zone, members == null ? new ArrayList<String>() : new ArrayList<String>(members));
         activeTypes.put(zone, zoneTypes.containsKey(zone) ? zoneTypes.get(zone) : "Soft");
      }
      return true;
   }

   void deactivate() {
      activeSet = null;
      activeZones.clear();
      activeTypes.clear();
   }

   static void add(Map<String, List<String>> map, String key, String item) {
      List<String> list = map.get(key);
      if (list != null && !list.contains(item)) {
         list.add(item);
      }
   }
}
