{"competition": [
  {"@attributes": {"title": "Hinrunde"}, "spiel": [
    {"spiel_nummer": "1001", "tag": 8, "datum": "${today-21}", "uhrzeit": "20:30:00", "home_id": "433", "gast_id": "420", "home": "Riesen", "gast": "Baskets Nord", "home_result": 85, "gast_result": 78},
    {"spiel_nummer": "1002", "tag": 9, "datum": "${today-14}", "uhrzeit": "19:00:00", "home_id": "421", "gast_id": "433", "home": "Tigers Süd", "gast": "Riesen", "home_result": 75, "gast_result": 70},
    {"spiel_nummer": "1003", "tag": 10, "datum": "${today-7}", "uhrzeit": "20:30:00", "home_id": "433", "gast_id": "422", "home": "Riesen", "gast": "Dragons West", "home_result": 92, "gast_result": 88}
  ]},
  {"@attributes": {"title": "Rückrunde"}, "spiel": [
    {"spiel_nummer": "1004", "tag": 11, "datum": "${today}", "uhrzeit": "20:30:00", "home_id": "433", "gast_id": "423", "home": "Riesen", "gast": "Eagles Ost", "home_result": 0, "gast_result": 0, "live_url": "http://statistik.basketball-bundesliga.de/XML/live/1004.JSN", "stats_url": "http://statistik.basketball-bundesliga.de/XML/live/players.php?game=1004"},
    {"spiel_nummer": "1005", "tag": 12, "datum": "${today+7}", "uhrzeit": "18:00:00", "home_id": "420", "gast_id": "433", "home": "Baskets Nord", "gast": "Riesen", "home_result": 0, "gast_result": 0},
    {"spiel_nummer": "1006", "tag": 13, "datum": "${today+14}", "uhrzeit": "20:30:00", "home_id": "433", "gast_id": "421", "home": "Riesen", "gast": "Tigers Süd", "home_result": 0, "gast_result": 0}
  ]}
]}
