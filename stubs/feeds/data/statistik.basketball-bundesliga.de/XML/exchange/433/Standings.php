{"team": [
  {"team_id": "420", "platz": 4, "team": "Baskets Nord", "spiele": 14, "won": 6, "lost": 8, "punkte_won": "1010", "punkte_lost": "1060", "streak": "L 2"},
  {"team_id": "433", "platz": 2, "team": "Riesen", "spiele": 14, "won": 10, "lost": 4, "punkte_won": "1150", "punkte_lost": "1050", "streak": "W 3"},
  {"team_id": "423", "platz": 1, "team": "Eagles Ost", "spiele": 14, "won": 11, "lost": 3, "punkte_won": "1190", "punkte_lost": "1020", "streak": "W 5"},
  {"team_id": "421", "platz": 3, "team": "Tigers Süd", "spiele": 14, "won": 7, "lost": 7, "punkte_won": "1080", "punkte_lost": "1075", "streak": "L 1"},
  {"team_id": "422", "platz": 5, "team": "Dragons West", "spiele": 14, "won": 1, "lost": 13, "punkte_won": "980", "punkte_lost": "1120", "streak": "L 6"}
]}
