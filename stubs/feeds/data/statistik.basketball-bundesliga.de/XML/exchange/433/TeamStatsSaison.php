{"player": [
  {"@attributes": {"id": "3"}, "points_pg": 11.2, "secounds": 1650, "reboundOff": 0.4, "reboundDef": 2.6, "reboundTot": 3.0, "assists": 6.8, "blocks": 0.1, "effectifity": 14.1},
  {"@attributes": {"id": "4"}, "points_pg": 15.8, "secounds": 1880, "reboundOff": 0.6, "reboundDef": 2.4, "reboundTot": 3.0, "assists": 2.1, "blocks": 0.2, "effectifity": 13.5},
  {"@attributes": {"id": "5"}, "points_pg": 9.4, "secounds": 1500, "reboundOff": 1.5, "reboundDef": 3.9, "reboundTot": 5.4, "assists": 1.8, "blocks": 0.6, "effectifity": 11.9},
  {"@attributes": {"id": "6"}, "points_pg": 12.1, "secounds": 1720, "reboundOff": 2.4, "reboundDef": 5.1, "reboundTot": 7.5, "assists": 1.2, "blocks": 1.1, "effectifity": 16.3},
  {"@attributes": {"id": "7"}, "points_pg": 10.5, "secounds": 1440, "reboundOff": 3.1, "reboundDef": 5.6, "reboundTot": 8.7, "assists": 0.8, "blocks": 1.9, "effectifity": 17.2}
]}
