{
"Heim": {"Spieler": [{"Nr": "3", "Name": "Paul Passer"}, {"Nr": "4", "Name": "Sam Schütze"}, {"Nr": "6", "Name": "Peter Power"}, {"Nr": "7", "Name": "Carl Center"}]},
"Gast": {"Spieler": [{"Nr": "11", "Name": "Erik Ost"}, {"Nr": "14", "Name": "Olaf Adler"}]}
}
